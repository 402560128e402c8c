/*
 * A log-info kind reached through ILogInfoProxy.getLogStartTime; getStartTime returns the native
 * entry's start value as a long.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ILogStartTimeProxy extends ILogInfoProxy {
  private long swigCPtr;

  public ILogStartTimeProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ILogStartTimeProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ILogStartTimeProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Order matters: the flag is cleared before super.delete(), which would otherwise free the same
   * object again through the base pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ILogStartTimeProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ILogStartTimeProxy) && ((ILogStartTimeProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * The Java side passes the value through unchanged.
   */
  public long getStartTime() {
    return WelvavexSsiGnssJNI.ILogStartTimeProxy_getStartTime(swigCPtr, this);
  }
}
