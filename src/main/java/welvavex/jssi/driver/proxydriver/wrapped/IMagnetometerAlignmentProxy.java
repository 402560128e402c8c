/*
 * Java handle for a native magnetometer-alignment object. The static getMagnetometerAlignment
 * turns a generic calibration container into this typed view, and delete frees owned memory here
 * before the superclass clears its own pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IMagnetometerAlignmentProxy extends ICalibrationContainerProxy {
  private long swigCPtr;

  public IMagnetometerAlignmentProxy(long cPtr, boolean cMemoryOwn) {
    // The superclass gets the pointer produced by the upcast call while this class keeps the
    // original, so each level passes its own pointer to its own native calls.
    super(WelvavexSsiCommonJNI.IMagnetometerAlignmentProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IMagnetometerAlignmentProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IMagnetometerAlignmentProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IMagnetometerAlignmentProxy) && ((IMagnetometerAlignmentProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public static IMagnetometerAlignmentProxy getMagnetometerAlignment(ICalibrationContainerProxy container) {
    long cPtr = WelvavexSsiCommonJNI.IMagnetometerAlignmentProxy_getMagnetometerAlignment(ICalibrationContainerProxy.getCPtr(container), container);
    // A zero pointer from the native call yields null; otherwise the view has ownership false, so
    // deleting it frees no native memory.
    return (cPtr == 0) ? null : new IMagnetometerAlignmentProxy(cPtr, false);
  }
}
