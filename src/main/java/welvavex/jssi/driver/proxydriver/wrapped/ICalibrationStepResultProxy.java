/*
 * Wraps a native calibration step that carries results and hands them back as an
 * ICalibrationResultVector.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationStepResultProxy extends ICalibrationStepProxy {
  private long swigCPtr;

  public ICalibrationStepResultProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.ICalibrationStepResultProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationStepResultProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Same order as the other step forms: release this part when owned, zero its pointer, then let
   * the base zero its own.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationStepResultProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICalibrationStepResultProxy) && ((ICalibrationStepResultProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * The vector is created with ownership true, so the caller's wrapper frees the native vector on
   * delete.
   */
  public ICalibrationResultVector getCalibrationResults() {
    return new ICalibrationResultVector(WelvavexSsiCommonJNI.ICalibrationStepResultProxy_getCalibrationResults(swigCPtr, this), true);
  }
}
