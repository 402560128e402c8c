/*
 * Wraps one native calibration step by its address and ownership flag, and offers static casts
 * from a step to its automatic, manual or result form.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationStepProxy {
  private long swigCPtr;
  /**
   * When true, delete frees the native object; wrappers made by the casts here and by the step
   * vector's get pass false.
   */
  protected boolean swigCMemOwn;

  public ICalibrationStepProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationStepProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the object is collected; for a subclass, dynamic dispatch picks the subclass
   * delete, which frees the native object once and zeroes both pointers.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationStepProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICalibrationStepProxy) && ((ICalibrationStepProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public CalibrationStepTypeProxy getType() {
    return CalibrationStepTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationStepProxy_getType(swigCPtr, this));
  }

  /**
   * A zero from the native cast becomes null; otherwise the new wrapper does not own the object,
   * so deleting it frees nothing.
   */
  public static ICalibrationStepAutomaticProxy getCalibrationStepAutomatic(ICalibrationStepProxy step) {
    long cPtr = WelvavexSsiCommonJNI.ICalibrationStepProxy_getCalibrationStepAutomatic(ICalibrationStepProxy.getCPtr(step), step);
    return (cPtr == 0) ? null : new ICalibrationStepAutomaticProxy(cPtr, false);
  }

  public static ICalibrationStepManualProxy getCalibrationStepManual(ICalibrationStepProxy step) {
    long cPtr = WelvavexSsiCommonJNI.ICalibrationStepProxy_getCalibrationStepManual(ICalibrationStepProxy.getCPtr(step), step);
    return (cPtr == 0) ? null : new ICalibrationStepManualProxy(cPtr, false);
  }

  public static ICalibrationStepResultProxy getCalibrationStepResult(ICalibrationStepProxy step) {
    long cPtr = WelvavexSsiCommonJNI.ICalibrationStepProxy_getCalibrationStepResult(ICalibrationStepProxy.getCPtr(step), step);
    return (cPtr == 0) ? null : new ICalibrationStepResultProxy(cPtr, false);
  }
}
