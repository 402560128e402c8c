/*
 * Controls tracking on a native object whose address it holds, passing the address and the wrapper
 * itself to each native function. Tracking modes and targets can be tested for support, modes
 * listed, and tracking started with or without a mode, then stopped; getTrackingState() converts
 * the native integer state back to an enum. Enum arguments are sent by swigValue(), so a null mode
 * throws in Java.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiTrackingProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiTrackingProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiTrackingProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiTrackingProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiTrackingProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiTrackingProxy) && ((ISsiTrackingProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public TrackingStateProxy getTrackingState() {
    return TrackingStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiTrackingProxy_getTrackingState(swigCPtr, this));
  }

  public boolean isTargetSupported(ITargetProxy target) {
    // Target support has two overloads, each calling its own native entry point; the mode-less one
    // sends no mode at all, and a null target goes as address 0.
    return WelvavexSsiTotalStationJNI.ISsiTrackingProxy_isTargetSupported__SWIG_0(swigCPtr, this, ITargetProxy.getCPtr(target), target);
  }

  public boolean isTargetSupported(ITargetProxy target, TrackingModeProxy mode) {
    return WelvavexSsiTotalStationJNI.ISsiTrackingProxy_isTargetSupported__SWIG_1(swigCPtr, this, ITargetProxy.getCPtr(target), target, mode.swigValue());
  }

  public boolean isTrackingModeSupported(TrackingModeProxy mode) {
    return WelvavexSsiTotalStationJNI.ISsiTrackingProxy_isTrackingModeSupported(swigCPtr, this, mode.swigValue());
  }

  public TrackingModeVector listSupportedTrackingModes() {
    return new TrackingModeVector(WelvavexSsiTotalStationJNI.ISsiTrackingProxy_listSupportedTrackingModes(swigCPtr, this), true);
  }

  public void startTracking() {
    // The no-argument start uses a separate native entry point from the mode overload.
    WelvavexSsiTotalStationJNI.ISsiTrackingProxy_startTracking__SWIG_0(swigCPtr, this);
  }

  public void startTracking(TrackingModeProxy mode) {
    WelvavexSsiTotalStationJNI.ISsiTrackingProxy_startTracking__SWIG_1(swigCPtr, this, mode.swigValue());
  }

  public void stopTracking() {
    WelvavexSsiTotalStationJNI.ISsiTrackingProxy_stopTracking(swigCPtr, this);
  }
}
