/*
 * Reads tilt from a native object whose address it holds, passing the address and the wrapper
 * itself to each native function. getTilt() returns a new wrapper that owns its native tilt value;
 * supported tilt states can be tested or listed, and streaming is turned on and off by a start and
 * stop pair.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiTiltProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiTiltProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiTiltProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiTiltProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiTiltProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiTiltProxy) && ((ISsiTiltProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public LevelTiltProxy getTilt() {
    return new LevelTiltProxy(WelvavexSsiTotalStationJNI.ISsiTiltProxy_getTilt(swigCPtr, this), true);
  }

  public boolean isTiltStateSupported(TiltStateProxy state) {
    // A null state throws NullPointerException from swigValue() before reaching native code.
    return WelvavexSsiTotalStationJNI.ISsiTiltProxy_isTiltStateSupported(swigCPtr, this, state.swigValue());
  }

  public TiltStateVector listSupportedTiltStates() {
    // The returned vector wrapper owns its native list.
    return new TiltStateVector(WelvavexSsiTotalStationJNI.ISsiTiltProxy_listSupportedTiltStates(swigCPtr, this), true);
  }

  public void startStreamingTiltValues() {
    WelvavexSsiTotalStationJNI.ISsiTiltProxy_startStreamingTiltValues(swigCPtr, this);
  }

  public void stopStreamingTiltValues() {
    WelvavexSsiTotalStationJNI.ISsiTiltProxy_stopStreamingTiltValues(swigCPtr, this);
  }
}
