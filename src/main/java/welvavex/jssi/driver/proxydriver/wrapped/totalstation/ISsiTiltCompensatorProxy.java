/*
 * Gets and sets an enabled flag on a native object whose address it holds, passing the address and
 * the wrapper itself with each call. The constructor hands the upcast address and ownership flag
 * to the base wrapper; delete() frees the native object only when owned, then zeroes the address
 * and runs the base delete().
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiTiltCompensatorProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiTiltCompensatorProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiTiltCompensatorProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiTiltCompensatorProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiTiltCompensatorProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiTiltCompensatorProxy) && ((ISsiTiltCompensatorProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public boolean getEnabled() {
    return WelvavexSsiTotalStationJNI.ISsiTiltCompensatorProxy_getEnabled(swigCPtr, this);
  }

  public void setEnabled(boolean enabled) {
    WelvavexSsiTotalStationJNI.ISsiTiltCompensatorProxy_setEnabled(swigCPtr, this, enabled);
  }
}
