/*
 * Wraps a native tilt compensator calibration as a subtype of the calibration container wrapper.
 * Its static accessor asks the native side for this calibration within a container and wraps the
 * answer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

public class ITiltCompensatorCalibrationProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  public ITiltCompensatorCalibrationProxy(long cPtr, boolean cMemoryOwn) {
    // The base container wrapper is given the upcast address, and this class keeps the original
    // address for its own native calls.
    super(WelvavexSsiTotalStationJNI.ITiltCompensatorCalibrationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITiltCompensatorCalibrationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Ownership is cleared here before super.delete runs, so the native object is freed exactly
   * once, through the derived delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITiltCompensatorCalibrationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITiltCompensatorCalibrationProxy) && ((ITiltCompensatorCalibrationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * A null container is sent as address 0. The returned wrapper does not own the native object,
   * and an answer of 0 yields null.
   */
  public static ITiltCompensatorCalibrationProxy getTiltCompensatorCalibration(ICalibrationContainerProxy container) {
    long cPtr = WelvavexSsiTotalStationJNI.ITiltCompensatorCalibrationProxy_getTiltCompensatorCalibration(ICalibrationContainerProxy.getCPtr(container), container);
    return (cPtr == 0) ? null : new ITiltCompensatorCalibrationProxy(cPtr, false);
  }
}
