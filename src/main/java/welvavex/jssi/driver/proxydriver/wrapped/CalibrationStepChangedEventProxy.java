/*
 * Wraps a native calibration-step-changed event by pointer, with the same ownership flag,
 * single-free delete and pointer-based equality as the other event wrappers. The step is handed
 * over as a pointer plus its Java wrapper, and it is read back as a non-owning wrapper.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationStepChangedEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public CalibrationStepChangedEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CalibrationStepChangedEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_CalibrationStepChangedEventProxy(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof CalibrationStepChangedEventProxy)
      equal = (((CalibrationStepChangedEventProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public CalibrationStepChangedEventProxy(ICalibrationStepProxy step) {
    // Passes the step's pointer, or 0 when step is null, together with the Java object. The new
    // wrapper owns the native event.
    this(WelvavexSsiCommonJNI.new_CalibrationStepChangedEventProxy(ICalibrationStepProxy.getCPtr(step), step), true);
  }
  
  public ICalibrationStepProxy getStep() {
    // Built with ownership false, so deleting the returned step never frees the native step.
    return new ICalibrationStepProxy(WelvavexSsiCommonJNI.CalibrationStepChangedEventProxy_getStep(swigCPtr, this), false);
  }
  
}
