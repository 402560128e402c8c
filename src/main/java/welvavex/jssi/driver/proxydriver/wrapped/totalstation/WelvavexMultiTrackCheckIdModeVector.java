/*
 * Holds a native vector of multi-track check-id modes through a raw pointer and an ownership flag.
 * Elements cross as ints: add sends swigValue, and get converts the returned int through
 * WelvavexMultiTrackCheckIdModeProxy.swigToEnum. The public constructor allocates an owned vector,
 * which delete frees once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class WelvavexMultiTrackCheckIdModeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected WelvavexMultiTrackCheckIdModeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WelvavexMultiTrackCheckIdModeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the pointer makes repeated calls, including the one from finalize, do nothing. Only
   * an owning handle triggers the native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_WelvavexMultiTrackCheckIdModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equality is by native pointer, and hashCode keeps its low 32 bits.
   */
  public boolean equals(Object obj) {
    return ((obj instanceof WelvavexMultiTrackCheckIdModeVector) && ((WelvavexMultiTrackCheckIdModeVector)obj).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.WelvavexMultiTrackCheckIdModeVector_size(swigCPtr, this);
  }

  public void add(WelvavexMultiTrackCheckIdModeProxy _el) {
    WelvavexSsiTotalStationJNI.WelvavexMultiTrackCheckIdModeVector_add(swigCPtr, this, _el.swigValue());
  }

  public WelvavexMultiTrackCheckIdModeProxy get(int _pos) {
    return WelvavexMultiTrackCheckIdModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.WelvavexMultiTrackCheckIdModeVector_get(swigCPtr, this, _pos));
  }

  public WelvavexMultiTrackCheckIdModeVector() {
    this(WelvavexSsiTotalStationJNI.new_WelvavexMultiTrackCheckIdModeVector(), true);
  }

}
