/*
 * Wraps a native tilt observation, a kind of ITSObservationProxy, and reads its trunnion and
 * sighting values as doubles through WelvavexSsiTotalStationJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITiltObservationProxy extends ITSObservationProxy {
  private long swigCPtr;

  public ITiltObservationProxy(long cPtr, boolean cMemoryOwn) {
    // The base observation wrapper receives the upcast address, so its getObservationType and
    // static accessors act on the same native object.
    super(WelvavexSsiTotalStationJNI.ITiltObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITiltObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees through the derived delete when owning. The base delete that follows then only zeroes
   * its address, because ownership is already cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITiltObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITiltObservationProxy) && ((ITiltObservationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getTrunnion() {
    return WelvavexSsiTotalStationJNI.ITiltObservationProxy_getTrunnion(swigCPtr, this);
  }

  public double getSighting() {
    return WelvavexSsiTotalStationJNI.ITiltObservationProxy_getSighting(swigCPtr, this);
  }
}
