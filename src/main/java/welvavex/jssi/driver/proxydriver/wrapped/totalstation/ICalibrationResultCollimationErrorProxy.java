/*
 * Turns a generic calibration result into a collimation-error result through the static lookup,
 * then exposes the optical collimation error that result carries. Both lookups return non-owning
 * wrappers, or null for a zero native address, so deleting what they return from Java never frees
 * native memory.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationResultProxy;

public class ICalibrationResultCollimationErrorProxy extends ICalibrationResultProxy {
  private long swigCPtr;

  public ICalibrationResultCollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ICalibrationResultCollimationErrorProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationResultCollimationErrorProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Ownership is cleared before the native free, and super.delete() on ICalibrationResultProxy
   * then runs with the flag already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ICalibrationResultCollimationErrorProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICalibrationResultCollimationErrorProxy) && ((ICalibrationResultCollimationErrorProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public static ICalibrationResultCollimationErrorProxy getCalibrationResultCollimationError(ICalibrationResultProxy result) {
    // getCPtr sends a null result as address 0.
    long cPtr = WelvavexSsiTotalStationJNI.ICalibrationResultCollimationErrorProxy_getCalibrationResultCollimationError(ICalibrationResultProxy.getCPtr(result), result);
    return (cPtr == 0) ? null : new ICalibrationResultCollimationErrorProxy(cPtr, false);
  }

  public IOpticalCollimationErrorProxy getCollimationError() {
    long cPtr = WelvavexSsiTotalStationJNI.ICalibrationResultCollimationErrorProxy_getCollimationError(swigCPtr, this);
    return (cPtr == 0) ? null : new IOpticalCollimationErrorProxy(cPtr, false);
  }
}
