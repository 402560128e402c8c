/*
 * Base handle for native logging-info entries: it reports the entry's kind, copies it, and offers
 * static getters that turn a base handle into one of its specific kinds. Subclasses store their
 * own pointer but share the swigCMemOwn flag declared here, which is how a chain of delete() calls
 * frees the native object only once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ILogInfoProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ILogInfoProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ILogInfoProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * When called from a subclass delete(), the flag is already false, so this only zeroes the base
   * pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ILogInfoProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ILogInfoProxy) && ((ILogInfoProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Converts the native integer code to the enum through LoggingInfoTypeProxy.swigToEnum.
   */
  public LoggingInfoTypeProxy getLoggingInfoType() {
    return LoggingInfoTypeProxy.swigToEnum(WelvavexSsiGnssJNI.ILogInfoProxy_getLoggingInfoType(swigCPtr, this));
  }

  /**
   * The copy is wrapped with ownership true, so the caller must delete() it or leave it to
   * finalize(). The result is always the base type, even when called on a subclass.
   */
  public ILogInfoProxy clone() {
    return new ILogInfoProxy(WelvavexSsiGnssJNI.ILogInfoProxy_clone(swigCPtr, this), true);
  }

  /**
   * Like the other static getters below, this passes info's base pointer (0 for null) and returns
   * a non-owning wrapper, or null when the native call gives 0.
   */
  public static ILogTimeProxy getLogTime(ILogInfoProxy info) {
    long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogTime(ILogInfoProxy.getCPtr(info), info);
    return (cPtr == 0) ? null : new ILogTimeProxy(cPtr, false);
  }

  public static ILogStartTimeProxy getLogStartTime(ILogInfoProxy info) {
    long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogStartTime(ILogInfoProxy.getCPtr(info), info);
    return (cPtr == 0) ? null : new ILogStartTimeProxy(cPtr, false);
  }

  public static ILogAntennaHeightProxy getLogAntennaHeight(ILogInfoProxy info) {
    long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogAntennaHeight(ILogInfoProxy.getCPtr(info), info);
    return (cPtr == 0) ? null : new ILogAntennaHeightProxy(cPtr, false);
  }

  public static ILogElevationMaskProxy getLogElevationMask(ILogInfoProxy info) {
    long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogElevationMask(ILogInfoProxy.getCPtr(info), info);
    return (cPtr == 0) ? null : new ILogElevationMaskProxy(cPtr, false);
  }

  public static ILogAntennaProxy getLogAntenna(ILogInfoProxy info) {
    long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogAntenna(ILogInfoProxy.getCPtr(info), info);
    return (cPtr == 0) ? null : new ILogAntennaProxy(cPtr, false);
  }

  public static ILogIntervalProxy getLogInterval(ILogInfoProxy info) {
    long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogInterval(ILogInfoProxy.getCPtr(info), info);
    return (cPtr == 0) ? null : new ILogIntervalProxy(cPtr, false);
  }

  public static ILogSessionNameProxy getLogSessionName(ILogInfoProxy info) {
    long cPtr = WelvavexSsiGnssJNI.ILogInfoProxy_getLogSessionName(ILogInfoProxy.getCPtr(info), info);
    return (cPtr == 0) ? null : new ILogSessionNameProxy(cPtr, false);
  }
}
