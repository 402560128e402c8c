package unnamed;

/**
 * The networks over which maps may be downloaded and synced.
 */
public enum DownloadSyncType {
    WIFI_ONLY,
    CELLULAR_OK
}
