/*
 * Wraps a native manual calibration step in the same way as the automatic one: the base holds the
 * upcast pointer, this class keeps its own, and getManualAction maps the native code to a
 * ManualActionProxy value.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationStepManualProxy extends ICalibrationStepProxy {
  private long swigCPtr;

  public ICalibrationStepManualProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.ICalibrationStepManualProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationStepManualProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees this part only when owned, then always calls super.delete, so the base pointer is zeroed
   * even when nothing was freed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationStepManualProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICalibrationStepManualProxy) && ((ICalibrationStepManualProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public ManualActionProxy getManualAction() {
    return ManualActionProxy.swigToEnum(WelvavexSsiCommonJNI.ICalibrationStepManualProxy_getManualAction(swigCPtr, this));
  }
}
