package unnamed;

/**
 * Pairs an offline resource status with the number of edits waiting to be synced. Both fields
 * are public and mutable.
 */
public class TimedItem {
  public OfflineResourceStatus status;
  public long pendingEdits;
  
  public TimedItem(OfflineResourceStatus status, long pendingEdits) {
    this.status = status;
    this.pendingEdits = pendingEdits;
  }
}
