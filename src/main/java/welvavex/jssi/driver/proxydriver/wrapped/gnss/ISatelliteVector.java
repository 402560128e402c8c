/*
 * Wraps a native list of satellite entries and forwards size, add and get to WelvavexSsiGnssJNI
 * using the list's address. The no-argument constructor allocates a native list that this wrapper
 * owns, while elements read back are views that do not own their native memory.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ISatelliteVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ISatelliteVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISatelliteVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISatelliteVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISatelliteVector) && ((ISatelliteVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiGnssJNI.ISatelliteVector_size(swigCPtr, this);
  }

  public void add(ISatelliteProxy item) {
    WelvavexSsiGnssJNI.ISatelliteVector_add(swigCPtr, this, ISatelliteProxy.getCPtr(item), item);
  }

  public ISatelliteProxy get(int index) {
    // A zero address means there is no element and yields null. Any other address gets a wrapper
    // with ownership false, so deleting that wrapper never frees the element.
    long cPtr = WelvavexSsiGnssJNI.ISatelliteVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new ISatelliteProxy(cPtr, false);
  }

  public ISatelliteVector() {
    this(WelvavexSsiGnssJNI.new_ISatelliteVector(), true);
  }
}
