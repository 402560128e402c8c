/*
 * A log-info kind reached through ILogInfoProxy.getLogInterval; getInterval reads its value from
 * the native entry as a double.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ILogIntervalProxy extends ILogInfoProxy {
  private long swigCPtr;

  public ILogIntervalProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ILogIntervalProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ILogIntervalProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees through this level's pointer first; the base delete() then zeroes the converted pointer
   * without a second native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ILogIntervalProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ILogIntervalProxy) && ((ILogIntervalProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Units come from the native side; the Java code applies no conversion.
   */
  public double getInterval() {
    return WelvavexSsiGnssJNI.ILogIntervalProxy_getInterval(swigCPtr, this);
  }
}
