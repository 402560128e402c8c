/*
 * Wraps a native log-settings object by its address and passes each getter, setter, lookup and add
 * to WelvavexSsiGnssJNI with that address and this wrapper. The native memory is freed by delete,
 * which finalize also calls, and only when this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class LogSettingsProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected LogSettingsProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LogSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the ownership flag before the native delete and then zeroing the address makes
    // repeat calls, including the one from finalize, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_LogSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof LogSettingsProxy) {
      // Two wrappers are equal when they hold the same native address, whether or not either of
      // them owns it.
      equal = ((LogSettingsProxy) obj).swigCPtr == this.swigCPtr;
    }
    return equal;
  }

  public int hashCode() {
     // The cast keeps only the low 32 bits of the address, so objects that are equal always get
     // the same hash.
     return (int) swigCPtr;
  }

  public SurveyLogSessionTypeProxy getLogSessionType() {
    return SurveyLogSessionTypeProxy.swigToEnum(WelvavexSsiGnssJNI.LogSettingsProxy_getLogSessionType(swigCPtr, this));
  }

  public void setLogSessionType(SurveyLogSessionTypeProxy val) {
    WelvavexSsiGnssJNI.LogSettingsProxy_setLogSessionType(swigCPtr, this, val.swigValue());
  }

  public LogSettingsProxy(SurveyLogSessionTypeProxy logSessionType) {
    this(WelvavexSsiGnssJNI.new_LogSettingsProxy(logSessionType.swigValue()), true);
  }

  public ILogParameterProxy getLogParameter(LogParameterTypeProxy logParameterType) {
    long cPtr = WelvavexSsiGnssJNI.LogSettingsProxy_getLogParameter(swigCPtr, this, logParameterType.swigValue());
    // The returned wrapper does not own its native object, so deleting it never frees memory held
    // by these settings, and an address of 0 gives null.
    return (cPtr == 0) ? null : new ILogParameterProxy(cPtr, false);
  }

  public boolean hasLogParameter(LogParameterTypeProxy val) {
    return WelvavexSsiGnssJNI.LogSettingsProxy_hasLogParameter(swigCPtr, this, val.swigValue());
  }

  public void add(ILogParameterProxy logParameter) {
    WelvavexSsiGnssJNI.LogSettingsProxy_add(swigCPtr, this, ILogParameterProxy.getCPtr(logParameter), logParameter);
  }

}
