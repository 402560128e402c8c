/*
 * Holds the address of a native connection parameter and whether delete frees it; finalize calls
 * delete on collection, and equality goes by the address.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IConnectionParameterProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IConnectionParameterProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IConnectionParameterProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Repeat calls do nothing, since the flag is cleared before the native free and the address is
   * then set to 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IConnectionParameterProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IConnectionParameterProxy) && ((IConnectionParameterProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
