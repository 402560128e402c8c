/*
 * A log-info kind reached through ILogInfoProxy.getLogTime; getTime reads the native entry's time
 * as a long on each call.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ILogTimeProxy extends ILogInfoProxy {
  private long swigCPtr;

  public ILogTimeProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ILogTimeProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Null gives 0, and so does a deleted proxy, since delete() zeroes this field.
   */
  public static long getCPtr(ILogTimeProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ILogTimeProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ILogTimeProxy) && ((ILogTimeProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Call this before delete(), which leaves swigCPtr at 0 for the native call.
   */
  public long getTime() {
    return WelvavexSsiGnssJNI.ILogTimeProxy_getTime(swigCPtr, this);
  }
}
