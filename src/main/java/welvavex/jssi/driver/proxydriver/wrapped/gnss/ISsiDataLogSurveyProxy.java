/*
 * Exposes a native survey data-logging interface for creating log parameters, starting and ending
 * a survey, and querying the motion state, log interval, running session and supported session and
 * parameter types. The base ISsiInterfaceProxy receives the upcast address, while this class keeps
 * the derived one for its own JNI calls. Single objects come back as non-owning wrappers, or null
 * for a zero address, whereas the listed type vectors are owned by the caller.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiDataLogSurveyProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiDataLogSurveyProxy(long cPtr, boolean cMemoryOwn) {
    // Two addresses are kept. The base gets the one converted by SWIGUpcast and this field keeps
    // the original, so each class passes native code the pointer type it expects.
    super(WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiDataLogSurveyProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // swigCMemOwn is the inherited flag. Clearing it here, before super.delete(), means the base
      // release runs with ownership already dropped.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiDataLogSurveyProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiDataLogSurveyProxy) && ((ISsiDataLogSurveyProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public ILogParameterProxy createLogParameter(LogParameterTypeProxy type) {
    // type.swigValue() throws NullPointerException for a null type before any native call is made.
    long cPtr = WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_createLogParameter(swigCPtr, this, type.swigValue());
    return (cPtr == 0) ? null : new ILogParameterProxy(cPtr, false);
  }

  public ISurveyLogSessionProxy startSurvey(LogSettingsProxy settings) {
    long cPtr = WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_startSurvey(swigCPtr, this, LogSettingsProxy.getCPtr(settings), settings);
    return (cPtr == 0) ? null : new ISurveyLogSessionProxy(cPtr, false);
  }

  public void endSurvey() {
    WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_endSurvey(swigCPtr, this);
  }

  public SurveyMotionStateProxy getCurrentSurveyMotionState() {
    return SurveyMotionStateProxy.swigToEnum(WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_getCurrentSurveyMotionState(swigCPtr, this));
  }

  public double getLogInterval() {
    return WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_getLogInterval(swigCPtr, this);
  }

  public ISurveyLogSessionProxy getRunningSurveyLogSession() {
    long cPtr = WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_getRunningSurveyLogSession(swigCPtr, this);
    return (cPtr == 0) ? null : new ISurveyLogSessionProxy(cPtr, false);
  }

  public boolean isLoggingActive() {
    return WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_isLoggingActive(swigCPtr, this);
  }

  public SurveyLogSessionTypeVector listSupportedSessionTypes() {
    return new SurveyLogSessionTypeVector(WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_listSupportedSessionTypes(swigCPtr, this), true);
  }

  public LogParameterTypeVector listSupportedSurveyLogParameters(SurveyLogSessionTypeProxy type) {
    return new LogParameterTypeVector(WelvavexSsiGnssJNI.ISsiDataLogSurveyProxy_listSupportedSurveyLogParameters(swigCPtr, this, type.swigValue()), true);
  }
}
