package unnamed;

/**
 * Reports a figure of the offline maps' state to analytics, such as the number of maps listed or
 * the pending edits of a map that is being synchronized.
 */
public final class SyncMetrics {

  private SyncMetrics() {
  }

  public static void record(long value) {
    Analytics.getInstance().track(AnalyticsCategory.SYNC, "Metrics", String.valueOf(value), StorageScope.EVERYTIME);
  }
}
