/*
 * A log-info kind reached through ILogInfoProxy.getLogSessionName. It adds no getters, so callers
 * read it only through base methods such as getLoggingInfoType.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ILogSessionNameProxy extends ILogInfoProxy {
  private long swigCPtr;

  public ILogSessionNameProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ILogSessionNameProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ILogSessionNameProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ILogSessionNameProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Matches only proxies of this class with the same raw pointer, not the base pointer the parent
   * compares.
   */
  public boolean equals(Object obj) {
    return (obj instanceof ILogSessionNameProxy) && ((ILogSessionNameProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
