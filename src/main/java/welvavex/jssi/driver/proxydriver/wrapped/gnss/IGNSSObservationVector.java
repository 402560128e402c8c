/*
 * Wraps a native list of observation elements. The no-argument constructor creates and owns it,
 * add and get move elements by address, and delete() or finalize() frees it when owned.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IGNSSObservationVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IGNSSObservationVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNSSObservationVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IGNSSObservationVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IGNSSObservationVector) && ((IGNSSObservationVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiGnssJNI.IGNSSObservationVector_size(swigCPtr, this);
  }

  /**
   * The item object is passed along with its address so it stays reachable during the native call;
   * a null item sends address 0.
   */
  public void add(IGNSSObservationProxy item) {
    WelvavexSsiGnssJNI.IGNSSObservationVector_add(swigCPtr, this, IGNSSObservationProxy.getCPtr(item), item);
  }

  /**
   * The index is an int even though size() returns long. A 0 result yields null; otherwise a
   * non-owning wrapper is returned that never frees the element.
   */
  public IGNSSObservationProxy get(int index) {
    long cPtr = WelvavexSsiGnssJNI.IGNSSObservationVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IGNSSObservationProxy(cPtr, false);
  }

  public IGNSSObservationVector() {
    this(WelvavexSsiGnssJNI.new_IGNSSObservationVector(), true);
  }
}
