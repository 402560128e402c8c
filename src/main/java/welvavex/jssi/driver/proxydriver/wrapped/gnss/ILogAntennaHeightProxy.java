/*
 * A log-info kind obtained through ILogInfoProxy.getLogAntennaHeight that exposes the antenna
 * height configuration of the native entry.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ILogAntennaHeightProxy extends ILogInfoProxy {
  private long swigCPtr;

  public ILogAntennaHeightProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ILogAntennaHeightProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ILogAntennaHeightProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees through this class's pointer first; ILogInfoProxy.delete() then finds the flag false and
   * only zeroes its own pointer, so exactly one native delete occurs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ILogAntennaHeightProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ILogAntennaHeightProxy) && ((ILogAntennaHeightProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Returns a non-owning wrapper, or null when the native side gives 0.
   */
  public AntennaHeightConfigurationProxy getHeightConfiguration() {
    long cPtr = WelvavexSsiGnssJNI.ILogAntennaHeightProxy_getHeightConfiguration(swigCPtr, this);
    return (cPtr == 0) ? null : new AntennaHeightConfigurationProxy(cPtr, false);
  }
}
