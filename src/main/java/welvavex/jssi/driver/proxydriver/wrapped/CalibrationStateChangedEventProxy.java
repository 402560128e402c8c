/*
 * Wraps a native calibration-state-changed event by pointer, with the same ownership flag,
 * single-free delete and pointer-based equality as the other event wrappers. The state crosses JNI
 * as an integer and is turned back into an enum constant on read.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class CalibrationStateChangedEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public CalibrationStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CalibrationStateChangedEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_CalibrationStateChangedEventProxy(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof CalibrationStateChangedEventProxy)
      equal = (((CalibrationStateChangedEventProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public CalibrationStateChangedEventProxy(CalibrationStateProxy state) {
    // The state is passed to native code as its swigValue integer, and this wrapper owns the
    // native event.
    this(WelvavexSsiCommonJNI.new_CalibrationStateChangedEventProxy(state.swigValue()), true);
  }
  
  public CalibrationStateProxy getState() {
    // The native integer goes through swigToEnum, which throws IllegalArgumentException if no
    // constant has that value.
    return CalibrationStateProxy.swigToEnum(WelvavexSsiCommonJNI.CalibrationStateChangedEventProxy_getState(swigCPtr, this));
  }
  
}
