/*
 * Wraps a native calibration-results event that is reached through a raw pointer, and forwards
 * each accessor to a WelvavexSsiCommonJNI static call with that pointer and this instance. The
 * ownership flag decides whether delete, called directly or from finalize, frees the native
 * object. After delete the pointer is zero, so any later forwarded call passes zero. Equality and
 * hashing follow the pointer, so two wrappers over the same native object are equal.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationResultsEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public CalibrationResultsEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CalibrationResultsEventProxy obj) {
    // A null wrapper maps to pointer 0, so a missing argument reaches native code as a zero
    // pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, and the pointer is zeroed after it, so a
        // repeated delete or a later finalize frees nothing twice.
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_CalibrationResultsEventProxy(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof CalibrationResultsEventProxy)
      equal = (((CalibrationResultsEventProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }
  
  public int hashCode() {
    // Keeps only the low 32 bits of the pointer; equal pointers still give equal hashes, which
    // matches equals.
    return (int)swigCPtr;
  }
  
  public CalibrationResultsEventProxy(ICalibrationResultVector results) {
    // The results vector is passed both as a pointer and as a Java object, and the new wrapper
    // owns the native event it creates.
    this(WelvavexSsiCommonJNI.new_CalibrationResultsEventProxy(ICalibrationResultVector.getCPtr(results), results), true);
  }
  
  public boolean getCancel() {
    return WelvavexSsiCommonJNI.CalibrationResultsEventProxy_getCancel(swigCPtr, this);
  }
  
  public void setCancel(boolean value) {
    WelvavexSsiCommonJNI.CalibrationResultsEventProxy_setCancel(swigCPtr, this, value);
  }
  
  public boolean hasCalibrationResult(CalibrationResultTypeProxy type) {
    return WelvavexSsiCommonJNI.CalibrationResultsEventProxy_hasCalibrationResult(swigCPtr, this, type.swigValue());
  }
  
  public ICalibrationResultProxy getCalibrationResult(CalibrationResultTypeProxy type) {
    // The returned wrapper is built with ownership false, so its delete never frees the native
    // result.
    return new ICalibrationResultProxy(WelvavexSsiCommonJNI.CalibrationResultsEventProxy_getCalibrationResult(swigCPtr, this, type.swigValue()), false);
  }
  
}
