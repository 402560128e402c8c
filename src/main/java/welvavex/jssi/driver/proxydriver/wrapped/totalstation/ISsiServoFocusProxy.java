/*
 * Sends a focus distance to a native object whose address it holds, passing the address and the
 * wrapper itself. The constructor hands the upcast address and ownership flag to the base wrapper;
 * delete() frees the native object only when owned, zeroes the address, and then runs the base
 * delete().
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiServoFocusProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiServoFocusProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiServoFocusProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiServoFocusProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiServoFocusProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiServoFocusProxy) && ((ISsiServoFocusProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void SetFocusDistance(double distance) {
    WelvavexSsiTotalStationJNI.ISsiServoFocusProxy_SetFocusDistance(swigCPtr, this, distance);
  }
}
