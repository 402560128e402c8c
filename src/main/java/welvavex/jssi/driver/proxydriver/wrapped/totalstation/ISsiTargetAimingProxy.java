/*
 * Reads and writes target-aiming parameters on a native object whose address it holds, passing the
 * address and the wrapper itself with each call. Callers can list or test supported parameter
 * types, fetch a parameter by type, then hand a parameter back with setTargetAimingParameter().
 * Enum arguments go by swigValue(), so a null enum throws in Java.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiTargetAimingProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiTargetAimingProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiTargetAimingProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiTargetAimingProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiTargetAimingProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiTargetAimingProxy) && ((ISsiTargetAimingProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public ITargetAimingParameterProxy getTargetAimingParameter(TargetAimingParameterTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiTargetAimingProxy_getTargetAimingParameter(swigCPtr, this, type.swigValue());
    // Zero becomes null; other results are wrapped without ownership, so deleting them frees
    // nothing native.
    return (cPtr == 0) ? null : new ITargetAimingParameterProxy(cPtr, false);
  }

  public boolean isSupported(TargetAimingParameterTypeProxy type) {
    return WelvavexSsiTotalStationJNI.ISsiTargetAimingProxy_isSupported(swigCPtr, this, type.swigValue());
  }

  public TargetAimingParameterTypeVector listSupportedParameterTypes() {
    return new TargetAimingParameterTypeVector(WelvavexSsiTotalStationJNI.ISsiTargetAimingProxy_listSupportedParameterTypes(swigCPtr, this), true);
  }

  public void setTargetAimingParameter(ITargetAimingParameterProxy parameter) {
    // Only the parameter's raw address reaches native code; null is sent as 0.
    WelvavexSsiTotalStationJNI.ISsiTargetAimingProxy_setTargetAimingParameter(swigCPtr, this, ITargetAimingParameterProxy.getCPtr(parameter), parameter);
  }
}
