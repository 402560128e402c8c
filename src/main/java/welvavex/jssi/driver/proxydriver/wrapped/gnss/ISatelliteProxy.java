/*
 * Holds the address of a native satellite object and frees it through WelvavexSsiGnssJNI when this
 * wrapper owns it, on an explicit delete() or from finalize(). Equality and hashing go by that
 * address, and clone() yields a separate native copy that is owned.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ISatelliteProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ISatelliteProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISatelliteProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, so a second delete(), or the later
        // finalize(), never frees the same address twice.
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISatelliteProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISatelliteProxy) && ((ISatelliteProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public ISatelliteProxy clone() {
    return new ISatelliteProxy(WelvavexSsiGnssJNI.ISatelliteProxy_clone(swigCPtr, this), true);
  }
}
