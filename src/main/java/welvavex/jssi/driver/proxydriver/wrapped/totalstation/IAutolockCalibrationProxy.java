/*
 * Narrows a generic calibration container to its autolock calibration through a static native
 * lookup. Apart from that, it only manages the native object's lifetime and identity on top of
 * ICalibrationContainerProxy.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

public class IAutolockCalibrationProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  public IAutolockCalibrationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IAutolockCalibrationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IAutolockCalibrationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IAutolockCalibrationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IAutolockCalibrationProxy) && ((IAutolockCalibrationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public static IAutolockCalibrationProxy getAutolockCalibration(ICalibrationContainerProxy container) {
    // A zero result yields null. Any other address becomes a wrapper with ownership false, so
    // deleting it never frees native memory behind the container.
    long cPtr = WelvavexSsiTotalStationJNI.IAutolockCalibrationProxy_getAutolockCalibration(ICalibrationContainerProxy.getCPtr(container), container);
    return (cPtr == 0) ? null : new IAutolockCalibrationProxy(cPtr, false);
  }
}
