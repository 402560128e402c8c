/*
 * Java handle to a native list of radio sensitivity modes, addressed by swigCPtr. size, add and
 * get pass the address and the wrapper itself to WelvavexSsiCommonJNI, storing each mode as its
 * int value. The no-argument constructor owns the list it creates, and delete or finalize frees it
 * once.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class RadioSensitivityModeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  /**
   * cMemoryOwn true makes this wrapper responsible for freeing the native list; with false, delete
   * only zeroes the pointer.
   */
  public RadioSensitivityModeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(RadioSensitivityModeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_RadioSensitivityModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof RadioSensitivityModeVector)
      equal = ((RadioSensitivityModeVector)obj).swigCPtr == swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  /**
   * Each call passes this along with the pointer, so the wrapper stays reachable and its finalizer
   * cannot free the list during the call.
   */
  public long size() {
    return WelvavexSsiCommonJNI.RadioSensitivityModeVector_size(swigCPtr, this);
  }
  
  public void add(RadioSensitivityModeProxy value) {
    WelvavexSsiCommonJNI.RadioSensitivityModeVector_add(swigCPtr, this, value.swigValue());
  }
  
  public RadioSensitivityModeProxy get(int index) {
    return RadioSensitivityModeProxy.swigToEnum(WelvavexSsiCommonJNI.RadioSensitivityModeVector_get(swigCPtr, this, index));
  }
  
  public RadioSensitivityModeVector() {
    this(WelvavexSsiCommonJNI.new_RadioSensitivityModeVector(), true);
  }
}
