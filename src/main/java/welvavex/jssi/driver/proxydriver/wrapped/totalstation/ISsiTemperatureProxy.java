/*
 * Reads temperature from a native object whose address it holds, passing the address and the
 * wrapper itself to the native getter. The constructor passes the upcast address and ownership
 * flag to the base wrapper; delete() frees the native object only if owned, zeroes the address,
 * then runs the base delete().
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiTemperatureProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiTemperatureProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiTemperatureProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiTemperatureProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiTemperatureProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiTemperatureProxy) && ((ISsiTemperatureProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getTemperature() {
    return WelvavexSsiTotalStationJNI.ISsiTemperatureProxy_getTemperature(swigCPtr, this);
  }
}
