/*
 * Java handle for a native magnetometer-calibration object. The static getMagnetometerCalibration
 * narrows a calibration container to this type, and delete releases an owned object at this level
 * before handing off to the superclass.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IMagnetometerCalibrationProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  public IMagnetometerCalibrationProxy(long cPtr, boolean cMemoryOwn) {
    // Two pointers are kept: the upcast one goes to the superclass and the original stays here for
    // this class's native calls.
    super(WelvavexSsiCommonJNI.IMagnetometerCalibrationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IMagnetometerCalibrationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IMagnetometerCalibrationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IMagnetometerCalibrationProxy) && ((IMagnetometerCalibrationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public static IMagnetometerCalibrationProxy getMagnetometerCalibration(ICalibrationContainerProxy container) {
    // The container's pointer is sent along with the Java object itself, which stays reachable
    // while the native call runs; a null container becomes pointer 0 through getCPtr.
    long cPtr = WelvavexSsiCommonJNI.IMagnetometerCalibrationProxy_getMagnetometerCalibration(ICalibrationContainerProxy.getCPtr(container), container);
    // The result never owns native memory, and a zero pointer becomes null.
    return (cPtr == 0) ? null : new IMagnetometerCalibrationProxy(cPtr, false);
  }
}
