/*
 * Wraps a native list of ITSObservationProxy items with size, add and indexed get. The no-argument
 * constructor allocates the native list with ownership true, so delete or finalize frees it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IObservationVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IObservationVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IObservationVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IObservationVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IObservationVector) && ((IObservationVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.IObservationVector_size(swigCPtr, this);
  }

  public void add(ITSObservationProxy item) {
    WelvavexSsiTotalStationJNI.IObservationVector_add(swigCPtr, this, ITSObservationProxy.getCPtr(item), item);
  }

  public ITSObservationProxy get(int index) {
    long cPtr = WelvavexSsiTotalStationJNI.IObservationVector_get(swigCPtr, this, index);
    // A zero element address becomes null; any other element is wrapped with the ownership flag
    // false.
    return (cPtr == 0) ? null : new ITSObservationProxy(cPtr, false);
  }

  public IObservationVector() {
    // this(...) hands the new native list to the two-argument constructor with true, which makes
    // this proxy responsible for freeing it.
    this(WelvavexSsiTotalStationJNI.new_IObservationVector(), true);
  }
}
