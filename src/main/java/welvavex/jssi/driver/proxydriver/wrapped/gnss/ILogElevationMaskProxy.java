/*
 * A log-info kind reached through ILogInfoProxy.getLogElevationMask that reports the mask as a
 * double read from the native entry.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ILogElevationMaskProxy extends ILogInfoProxy {
  private long swigCPtr;

  public ILogElevationMaskProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ILogElevationMaskProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ILogElevationMaskProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * finalize() is inherited from ILogInfoProxy and calls this override, so a collected owning
   * proxy is freed through this path.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ILogElevationMaskProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ILogElevationMaskProxy) && ((ILogElevationMaskProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Each call goes to the native side; nothing is cached in Java.
   */
  public double getElevationMask() {
    return WelvavexSsiGnssJNI.ILogElevationMaskProxy_getElevationMask(swigCPtr, this);
  }
}
