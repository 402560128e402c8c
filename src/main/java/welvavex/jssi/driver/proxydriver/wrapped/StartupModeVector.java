/*
 * Java handle to a native list of startup modes, addressed by swigCPtr. Each StartupModeProxy is
 * stored as its swigValue, and get maps the stored int back through StartupModeProxy.swigToEnum.
 * The no-argument constructor owns the list it creates, and delete or finalize frees it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class StartupModeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public StartupModeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(StartupModeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears ownership before freeing and zeroes the pointer afterwards, so repeated or
   * finalizer-driven calls free the list at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_StartupModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof StartupModeVector)
      equal = ((StartupModeVector)obj).swigCPtr == swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public long size() {
    return WelvavexSsiCommonJNI.StartupModeVector_size(swigCPtr, this);
  }
  
  /**
   * A null value throws NullPointerException from swigValue before anything reaches the list.
   */
  public void add(StartupModeProxy value) {
    WelvavexSsiCommonJNI.StartupModeVector_add(swigCPtr, this, value.swigValue());
  }
  
  /**
   * A stored int outside 0 to 3 matches no constant, so swigToEnum throws IllegalArgumentException
   * instead of returning.
   */
  public StartupModeProxy get(int index) {
    return StartupModeProxy.swigToEnum(WelvavexSsiCommonJNI.StartupModeVector_get(swigCPtr, this, index));
  }
  
  public StartupModeVector() {
    this(WelvavexSsiCommonJNI.new_StartupModeVector(), true);
  }
}
