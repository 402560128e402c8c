/*
 * Wraps a native list of satellite mask parameters. The no-argument constructor allocates and owns
 * it, add and get exchange elements by address, and delete() or finalize() frees it only while
 * owned.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ISatelliteMaskParameterVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ISatelliteMaskParameterVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISatelliteMaskParameterVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISatelliteMaskParameterVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISatelliteMaskParameterVector) && ((ISatelliteMaskParameterVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Goes to the native list on each call; after delete() the pointer passed is 0, so call it only
   * before deleting.
   */
  public long size() {
    return WelvavexSsiGnssJNI.ISatelliteMaskParameterVector_size(swigCPtr, this);
  }

  public void add(ISatelliteMaskParameterProxy item) {
    WelvavexSsiGnssJNI.ISatelliteMaskParameterVector_add(swigCPtr, this, ISatelliteMaskParameterProxy.getCPtr(item), item);
  }

  /**
   * A 0 address returns null; otherwise the wrapper is built with ownership false and never frees
   * the element itself.
   */
  public ISatelliteMaskParameterProxy get(int index) {
    long cPtr = WelvavexSsiGnssJNI.ISatelliteMaskParameterVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new ISatelliteMaskParameterProxy(cPtr, false);
  }

  public ISatelliteMaskParameterVector() {
    this(WelvavexSsiGnssJNI.new_ISatelliteMaskParameterVector(), true);
  }
}
