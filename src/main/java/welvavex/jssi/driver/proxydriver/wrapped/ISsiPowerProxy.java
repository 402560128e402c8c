/*
 * Power facet of an interface handle. It returns the source currently in use and an owned vector
 * of all sources, whose elements can then be narrowed with the static getters of
 * IPowerSourceProxy.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiPowerProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiPowerProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.ISsiPowerProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiPowerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISsiPowerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiPowerProxy) && ((ISsiPowerProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public IPowerSourceProxy getCurrentPowersource() {
    long cPtr = WelvavexSsiCommonJNI.ISsiPowerProxy_getCurrentPowersource(swigCPtr, this);
    // The wrapper does not own the source, and a zero pointer yields null.
    return (cPtr == 0) ? null : new IPowerSourceProxy(cPtr, false);
  }

  public IPowerSourceVector getPowerSources() {
    // Ownership true: this vector handle frees its native list when deleted or finalized.
    return new IPowerSourceVector(WelvavexSsiCommonJNI.ISsiPowerProxy_getPowerSources(swigCPtr, this), true);
  }
}
