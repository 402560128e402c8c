package unnamed;

/**
 * Usage figures of the device that go to analytics with each signed-in session: the number of
 * maps kept for offline use. A figure is reported when it differs from the one reported last.
 */
public final class UsageStats {
  private static int offlineMapCount = -1;

  private UsageStats() {
  }

  /**
   * Starts the figures of a new session, so each is reported again.
   */
  public static synchronized void initialize() {
    offlineMapCount = -1;
  }

  public static synchronized void setOfflineMapCount(int count) {
    if (count != offlineMapCount) {
      offlineMapCount = count;
      Analytics.getInstance().track(AnalyticsCategory.OFFLINE, "Offline Map Count", String.valueOf(count), StorageScope.EVERYTIME);
    }
  }
}
