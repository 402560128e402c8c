/*
 * Java handle to a native list of radio modes addressed by swigCPtr. size, add and get forward to
 * WelvavexSsiCommonJNI, converting each RadioModeProxy to and from its int value. The no-argument
 * constructor makes an owned list, which delete or finalize frees once.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class RadioModeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public RadioModeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(RadioModeVector obj) {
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
        WelvavexSsiCommonJNI.delete_RadioModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Equality is native-address identity, so two wrappers around one list compare equal, and
   * hashCode truncates that same address to an int to stay consistent.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof RadioModeVector)
      equal = ((RadioModeVector)obj).swigCPtr == swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public long size() {
    return WelvavexSsiCommonJNI.RadioModeVector_size(swigCPtr, this);
  }
  
  /**
   * A null value throws NullPointerException from swigValue before the native call is made.
   */
  public void add(RadioModeProxy value) {
    WelvavexSsiCommonJNI.RadioModeVector_add(swigCPtr, this, value.swigValue());
  }
  
  public RadioModeProxy get(int index) {
    return RadioModeProxy.swigToEnum(WelvavexSsiCommonJNI.RadioModeVector_get(swigCPtr, this, index));
  }
  
  public RadioModeVector() {
    this(WelvavexSsiCommonJNI.new_RadioModeVector(), true);
  }
}
