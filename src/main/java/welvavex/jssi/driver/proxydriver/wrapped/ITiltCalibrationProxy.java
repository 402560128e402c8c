/*
 * Java handle for a native tilt-calibration object. The static getTiltCalibration narrows a
 * calibration container to this type, and delete frees owned memory at this level before calling
 * the superclass's delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ITiltCalibrationProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  public ITiltCalibrationProxy(long cPtr, boolean cMemoryOwn) {
    // The upcast pointer goes to the superclass and the original stays here, so each level calls
    // native code with its own pointer.
    super(WelvavexSsiCommonJNI.ITiltCalibrationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITiltCalibrationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ITiltCalibrationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITiltCalibrationProxy) && ((ITiltCalibrationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public static ITiltCalibrationProxy getTiltCalibration(ICalibrationContainerProxy container) {
    long cPtr = WelvavexSsiCommonJNI.ITiltCalibrationProxy_getTiltCalibration(ICalibrationContainerProxy.getCPtr(container), container);
    // The returned view never owns native memory, and a zero pointer gives null.
    return (cPtr == 0) ? null : new ITiltCalibrationProxy(cPtr, false);
  }
}
