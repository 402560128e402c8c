/*
 * Java handle to a native list of radio protocol types, addressed by swigCPtr. Elements cross the
 * boundary as the ints from swigValue and come back through RadioProtocolTypeProxy.swigToEnum. The
 * no-argument constructor creates an owned list, which delete or finalize releases.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class RadioProtocolTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public RadioProtocolTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * A null argument and a deleted wrapper both yield address 0.
   */
  public static long getCPtr(RadioProtocolTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized and idempotent: the ownership flag is cleared before the native free, so
   * concurrent or repeated calls, including the one from finalize, free the list at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_RadioProtocolTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof RadioProtocolTypeVector)
      equal = ((RadioProtocolTypeVector)obj).swigCPtr == swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public long size() {
    return WelvavexSsiCommonJNI.RadioProtocolTypeVector_size(swigCPtr, this);
  }
  
  public void add(RadioProtocolTypeProxy value) {
    WelvavexSsiCommonJNI.RadioProtocolTypeVector_add(swigCPtr, this, value.swigValue());
  }
  
  /**
   * index is an int while size returns a long; the stored int is turned back into a constant by
   * RadioProtocolTypeProxy.swigToEnum.
   */
  public RadioProtocolTypeProxy get(int index) {
    return RadioProtocolTypeProxy.swigToEnum(WelvavexSsiCommonJNI.RadioProtocolTypeVector_get(swigCPtr, this, index));
  }
  
  public RadioProtocolTypeVector() {
    this(WelvavexSsiCommonJNI.new_RadioProtocolTypeVector(), true);
  }
}
