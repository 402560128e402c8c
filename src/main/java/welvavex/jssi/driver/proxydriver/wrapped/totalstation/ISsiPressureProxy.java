/*
 * Reads pressure from a native object whose address it holds, passing the address and the wrapper
 * itself to the native getter. Construction gives the upcast address and ownership flag to the
 * base wrapper; delete() frees the native object only when owned and then runs the base delete().
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiPressureProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiPressureProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiPressureProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiPressureProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiPressureProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiPressureProxy) && ((ISsiPressureProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getPressure() {
    return WelvavexSsiTotalStationJNI.ISsiPressureProxy_getPressure(swigCPtr, this);
  }
}
