/*
 * Wraps a native external power source on top of IPowerSourceProxy, keeping its own address while
 * the base gets the upcast one; getExternalPowerState maps the native code to an
 * ExternalPowerStateProxy value.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IExternalPowerProxy extends IPowerSourceProxy {
  private long swigCPtr;

  public IExternalPowerProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.IExternalPowerProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IExternalPowerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * swigCMemOwn is inherited from the base, so this clears the flag the base shares before the
   * native free, then hands over to super.delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IExternalPowerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IExternalPowerProxy) && ((IExternalPowerProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public ExternalPowerStateProxy getExternalPowerState() {
    return ExternalPowerStateProxy.swigToEnum(WelvavexSsiCommonJNI.IExternalPowerProxy_getExternalPowerState(swigCPtr, this));
  }
}
