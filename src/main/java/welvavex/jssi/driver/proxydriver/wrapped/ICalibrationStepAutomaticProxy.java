/*
 * Wraps a native automatic calibration step: the base gets the pointer from the upcast call, this
 * class keeps the original one, and getAutomaticAction maps the native code to an
 * AutomaticActionProxy value.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationStepAutomaticProxy extends ICalibrationStepProxy {
  private long swigCPtr;

  public ICalibrationStepAutomaticProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.ICalibrationStepAutomaticProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationStepAutomaticProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native object through this class's pointer when owned; swigCMemOwn is the base's
   * field and is cleared first, so super.delete then frees nothing and only zeroes the base
   * pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationStepAutomaticProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICalibrationStepAutomaticProxy) && ((ICalibrationStepAutomaticProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public AutomaticActionProxy getAutomaticAction() {
    return AutomaticActionProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationStepAutomaticProxy_getAutomaticAction(swigCPtr, this));
  }
}
