/*
 * A log-info kind reached through ILogInfoProxy.getLogAntenna; it adds getAntenna to the shared
 * pointer handling.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ILogAntennaProxy extends ILogInfoProxy {
  private long swigCPtr;

  public ILogAntennaProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ILogAntennaProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Returns this level's raw pointer; ILogInfoProxy.getCPtr on the same object returns the
   * converted base pointer instead.
   */
  public static long getCPtr(ILogAntennaProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ILogAntennaProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ILogAntennaProxy) && ((ILogAntennaProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * The IAntennaProxy wrapper does not own the native antenna, and it is null when the native call
   * returns 0.
   */
  public IAntennaProxy getAntenna() {
    long cPtr = WelvavexSsiGnssJNI.ILogAntennaProxy_getAntenna(swigCPtr, this);
    return (cPtr == 0) ? null : new IAntennaProxy(cPtr, false);
  }
}
