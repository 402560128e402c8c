/*
 * Java handle to a native list of SSI interface types, addressed by swigCPtr. add stores each
 * SsiInterfaceTypeProxy as its int value, and get converts the stored int back through
 * SsiInterfaceTypeProxy.swigToEnum. The no-argument constructor owns the list it creates, and
 * delete or finalize releases it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class SsiInterfaceTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public SsiInterfaceTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(SsiInterfaceTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized, so a finalizer and an explicit call cannot both reach the native free; the
   * zeroed pointer makes later calls no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
          WelvavexSsiCommonJNI.delete_SsiInterfaceTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof SsiInterfaceTypeVector)
      equal = ((SsiInterfaceTypeVector)obj).swigCPtr == swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public long size() {
    return WelvavexSsiCommonJNI.SsiInterfaceTypeVector_size(swigCPtr, this);
  }
  
  public void add(SsiInterfaceTypeProxy value ) {
    WelvavexSsiCommonJNI.SsiInterfaceTypeVector_add(swigCPtr, this, value.swigValue());
  }

  /**
   * The returned constant comes from the stored int, not from the Java side, so it depends on the
   * SsiInterfaceTypeProxy mapping.
   */
  public SsiInterfaceTypeProxy get( int index) {
    return SsiInterfaceTypeProxy.swigToEnum(WelvavexSsiCommonJNI.SsiInterfaceTypeVector_get(swigCPtr, this, index));
  }
  
  public SsiInterfaceTypeVector() {
    this(WelvavexSsiCommonJNI.new_SsiInterfaceTypeVector(), true);
  }
}
