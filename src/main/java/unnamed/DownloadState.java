package unnamed;

/**
 * The state TaskScheduler keeps per item or item set id.
 */
public enum DownloadState {
    UNKNOWN,
    IN_PROGRESS,
    CANCELED,
    FINISHED
}
