/*
 * Reads and sets the track-light state of a native object whose address it holds, passing the
 * address and the wrapper itself with each call. States cross the boundary as integers: setters
 * send swigValue() and getters convert back with swigToEnum(). Supported states can be tested or
 * listed before setting one.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiTrackLightProxy extends ISsiInterfaceProxy {
  /**
   * Native address for this type; zero after delete(), after which calls pass 0.
   */
  private long swigCPtr;

  public ISsiTrackLightProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiTrackLightProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiTrackLightProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiTrackLightProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiTrackLightProxy) && ((ISsiTrackLightProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public TrackLightStateProxy getTrackLightState() {
    return TrackLightStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiTrackLightProxy_getTrackLightState(swigCPtr, this));
  }

  public boolean isTrackLightStateSupported(TrackLightStateProxy state) {
    return WelvavexSsiTotalStationJNI.ISsiTrackLightProxy_isTrackLightStateSupported(swigCPtr, this, state.swigValue());
  }

  public TrackLightStateVector listSupportedTrackLightStates() {
    return new TrackLightStateVector(WelvavexSsiTotalStationJNI.ISsiTrackLightProxy_listSupportedTrackLightStates(swigCPtr, this), true);
  }

  public void setTrackLightState(TrackLightStateProxy state) {
    // A null state throws NullPointerException in Java, so nothing is sent to native code.
    WelvavexSsiTotalStationJNI.ISsiTrackLightProxy_setTrackLightState(swigCPtr, this, state.swigValue());
  }
}
