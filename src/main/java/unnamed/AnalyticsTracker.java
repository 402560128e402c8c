package unnamed;

/**
 * The name some callers give the app's analytics: the same single Analytics.
 */
public final class AnalyticsTracker {

  private AnalyticsTracker() {
  }

  public static Analytics getInstance() {
    return Analytics.getInstance();
  }
}
