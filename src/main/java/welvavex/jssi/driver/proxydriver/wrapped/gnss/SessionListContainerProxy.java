/*
 * Wraps a native list of log info entries describing sessions. Objects are built from a
 * LogInfoContainerVector, from nothing, or by copying another list, and each constructor owns the
 * native object it receives. Entries are added one at a time with addLogInfo, removed with
 * clearList, and read back as a vector with getSessionInfo.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class SessionListContainerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SessionListContainerProxy(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(SessionListContainerProxy obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_SessionListContainerProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj instanceof SessionListContainerProxy))
      equal = ((SessionListContainerProxy)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int) this.swigCPtr;
  }

  public SessionListContainerProxy(LogInfoContainerVector logInfoVec) {
    this(WelvavexSsiGnssJNI.new_SessionListContainerProxy__SWIG_0(LogInfoContainerVector.getCPtr(logInfoVec), logInfoVec), true);
  }

  public SessionListContainerProxy() {
    this(WelvavexSsiGnssJNI.new_SessionListContainerProxy__SWIG_1(), true);
  }

  public LogInfoContainerVector getSessionInfo() {
    // The vector wrapper is created with ownership true, so its own delete or finalize frees the
    // native vector it receives.
    return new LogInfoContainerVector(WelvavexSsiGnssJNI.SessionListContainerProxy_getSessionInfo(this.swigCPtr, this), true);
  }

  public SessionListContainerProxy(SessionListContainerProxy other) {
    // getCPtr turns a null other into address 0 before the native copy is requested.
    this(WelvavexSsiGnssJNI.new_SessionListContainerProxy__SWIG_2(getCPtr(other), other), true);
  }

  public void clearList() {
    WelvavexSsiGnssJNI.SessionListContainerProxy_clearList(this.swigCPtr, this);
  }

  public void addLogInfo(LogInfoContainerProxy logInfo) {
    WelvavexSsiGnssJNI.SessionListContainerProxy_addLogInfo(this.swigCPtr, this, LogInfoContainerProxy.getCPtr(logInfo), logInfo);
  }
}
