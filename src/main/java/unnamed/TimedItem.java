package unnamed;

/**
 * Pairs an offline resource status with a time value. Both fields are public and mutable.
 */
public class TimedItem {
  public OfflineResourceStatus status;
  public long time;
  
  public TimedItem(OfflineResourceStatus status, long time) {
    this.status = status;
    this.time = time;
  }
}
