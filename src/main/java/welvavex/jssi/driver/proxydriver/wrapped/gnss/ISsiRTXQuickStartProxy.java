/*
 * Forwards an RTX quick-start interface to native code. A reference position goes in through
 * initRTXReferencePosition, completeInitialization is passed on without arguments, and
 * getCurrentState maps a native integer to RTXInitializationStateProxy. Each call sends the
 * derived address together with this wrapper to WelvavexSsiGnssJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiRTXQuickStartProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiRTXQuickStartProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiRTXQuickStartProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiRTXQuickStartProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiRTXQuickStartProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiRTXQuickStartProxy) && ((ISsiRTXQuickStartProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void completeInitialization() {
    WelvavexSsiGnssJNI.ISsiRTXQuickStartProxy_completeInitialization(swigCPtr, this);
  }

  public RTXInitializationStateProxy getCurrentState() {
    return RTXInitializationStateProxy.swigToEnum(WelvavexSsiGnssJNI.ISsiRTXQuickStartProxy_getCurrentState(swigCPtr, this));
  }

  public void initRTXReferencePosition(CoordinatesProxy position) {
    // The wrapper is passed along with its address, so it stays reachable for the length of the
    // native call; a null position is sent as address 0.
    WelvavexSsiGnssJNI.ISsiRTXQuickStartProxy_initRTXReferencePosition(swigCPtr, this, CoordinatesProxy.getCPtr(position), position);
  }
}
