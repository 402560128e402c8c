/*
 * Holds the native address of an object and forwards idle-angle calls to native functions, passing
 * the address together with the wrapper itself so the wrapper stays reachable during each call.
 * The constructor gives the upcast address and ownership flag to the base wrapper, and delete()
 * frees the native object at most once before running the base delete(). Streaming is turned on
 * and off by a start and stop pair.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;

public class ISsiIdleAnglesProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiIdleAnglesProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiIdleAnglesProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiIdleAnglesProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiIdleAnglesProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiIdleAnglesProxy) && ((ISsiIdleAnglesProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public SphericalAnglesProxy getIdleAngles() {
    // The returned wrapper owns its native angles object, so deleting it frees that object.
    return new SphericalAnglesProxy(WelvavexSsiTotalStationJNI.ISsiIdleAnglesProxy_getIdleAngles(swigCPtr, this), true);
  }

  public void startStreamingIdleAngles() {
    WelvavexSsiTotalStationJNI.ISsiIdleAnglesProxy_startStreamingIdleAngles(swigCPtr, this);
  }

  public void stopStreamingIdleAngles() {
    WelvavexSsiTotalStationJNI.ISsiIdleAnglesProxy_stopStreamingIdleAngles(swigCPtr, this);
  }
}
