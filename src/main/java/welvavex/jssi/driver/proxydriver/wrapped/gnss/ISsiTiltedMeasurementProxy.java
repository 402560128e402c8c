/*
 * Controls native tilted measurement. startPositioning takes an interval as a double,
 * stopPositioning is forwarded without arguments, and the streaming state and tilt sensor
 * calibration state are native integers mapped to StreamingStateProxy and
 * TiltSensorCalibrationStateProxy. Unlike ISsiPositioningProxy, starting takes no settings object,
 * only the interval.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.StreamingStateProxy;

public class ISsiTiltedMeasurementProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiTiltedMeasurementProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiTiltedMeasurementProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the derived object once, if owned, and zeroes its address, then lets the base release
   * run with ownership already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiTiltedMeasurementProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiTiltedMeasurementProxy) && ((ISsiTiltedMeasurementProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public StreamingStateProxy getStreamingState() {
    return StreamingStateProxy.swigToEnum(WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_getStreamingState(swigCPtr, this));
  }

  public TiltSensorCalibrationStateProxy getTiltSensorCalibrationState() {
    return TiltSensorCalibrationStateProxy.swigToEnum(WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_getTiltSensorCalibrationState(swigCPtr, this));
  }

  public void startPositioning(double interval) {
    // The interval goes to native code as given; its unit and range are not checked on the Java
    // side.
    WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_startPositioning(swigCPtr, this, interval);
  }

  public void stopPositioning() {
    WelvavexSsiGnssJNI.ISsiTiltedMeasurementProxy_stopPositioning(swigCPtr, this);
  }
}
