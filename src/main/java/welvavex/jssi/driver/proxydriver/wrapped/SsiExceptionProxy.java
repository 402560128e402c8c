/*
 * Wraps a native exception record holding a message, an optional operation description and an int
 * error code, reached through swigCPtr. The class does not extend Throwable, so it cannot be
 * thrown in Java; callers read what, getErrorCode and getOperationDescirption from it. The three
 * public constructors create owned records that delete or finalize frees once.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class SsiExceptionProxy {
  private long swigCPtr;
  /**
   * This is public, so code outside the class can change whether delete frees the native record.
   */
  public boolean swigCMemOwn;
  
  public SsiExceptionProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(SsiExceptionProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * The flag is cleared before the native free and the pointer is zeroed after it, so a second
   * call, including the one from finalize, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_SsiExceptionProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean  equals(Object obj) {
    boolean  equal = false;
    if (obj instanceof SsiExceptionProxy)
      equal = ((SsiExceptionProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }
  
  public int  hashCode() {
    return (int)swigCPtr;
  }
  
  public SsiExceptionProxy(String what, int errorCode) {
    this(WelvavexSsiCommonJNI.new_SsiExceptionProxy__SWIG_0(what, errorCode), true);
  }
  
  public SsiExceptionProxy(String what, String operationDescirption, int errorCode) {
    this(WelvavexSsiCommonJNI.new_SsiExceptionProxy__SWIG_1(what, operationDescirption, errorCode), true);
  }
  
  /**
   * Copies through native code: other's address and other are both passed, and the result is a
   * separately owned record.
   */
  public SsiExceptionProxy(SsiExceptionProxy other) {
    this(WelvavexSsiCommonJNI.new_SsiExceptionProxy__SWIG_2(SsiExceptionProxy.getCPtr(other), other), true);
  }
  
  public String what() {
    return WelvavexSsiCommonJNI.SsiExceptionProxy_what(swigCPtr, this);
  }
  
  public int getErrorCode() {
    return WelvavexSsiCommonJNI.SsiExceptionProxy_getErrorCode(swigCPtr, this);
  }
  
  public String getOperationDescirption() {
    return WelvavexSsiCommonJNI.SsiExceptionProxy_getOperationDescirption(swigCPtr, this);
  }
  
}
