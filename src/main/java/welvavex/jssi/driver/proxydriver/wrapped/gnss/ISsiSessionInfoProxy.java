/*
 * Reads and deletes logging sessions through a native interface. readSessionList returns an owned
 * container of sessions, and deleteSession takes a session name object by its address.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiSessionInfoProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiSessionInfoProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiSessionInfoProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiSessionInfoProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiSessionInfoProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiSessionInfoProxy) && ((ISsiSessionInfoProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public SessionListContainerProxy readSessionList() {
    // The container is created with ownership true, so the returned wrapper, not this interface,
    // is responsible for its native list.
    return new SessionListContainerProxy(WelvavexSsiGnssJNI.ISsiSessionInfoProxy_readSessionList(swigCPtr, this), true);
  }

  public void deleteSession(ILogSessionNameProxy name) {
    // A null name reaches native code as address 0.
    WelvavexSsiGnssJNI.ISsiSessionInfoProxy_deleteSession(swigCPtr, this, ILogSessionNameProxy.getCPtr(name), name);
  }
}
