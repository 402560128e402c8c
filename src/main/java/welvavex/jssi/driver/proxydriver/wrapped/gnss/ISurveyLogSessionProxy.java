/*
 * Wraps a native survey log session and reports its session type, mapped from a native integer.
 * ISsiDataLogSurveyProxy.startSurvey and getRunningSurveyLogSession both return it without
 * ownership, so deleting those instances only zeroes their address.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ISurveyLogSessionProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ISurveyLogSessionProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISurveyLogSessionProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Wrappers built with ownership false skip the native free and only zero the address.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISurveyLogSessionProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISurveyLogSessionProxy) && ((ISurveyLogSessionProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public SurveyLogSessionTypeProxy getSurveyLogSessionType() {
    return SurveyLogSessionTypeProxy.swigToEnum(WelvavexSsiGnssJNI.ISurveyLogSessionProxy_getSurveyLogSessionType(swigCPtr, this));
  }
}
