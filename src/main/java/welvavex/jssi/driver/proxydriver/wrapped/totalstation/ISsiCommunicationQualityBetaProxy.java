/*
 * Wraps a native communication-quality interface that extends ISsiInterfaceProxy and has a single
 * operation, checkCommunicationQuality, which is forwarded with the derived native address.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiCommunicationQualityBetaProxy extends ISsiInterfaceProxy {
  /**
   * Native address of the derived type, kept apart from the upcast address stored in
   * ISsiInterfaceProxy.
   */
  private long swigCPtr;

  public ISsiCommunicationQualityBetaProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiCommunicationQualityBetaProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiCommunicationQualityBetaProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clears swigCMemOwn, which is inherited from ISsiInterfaceProxy, before the native free and
   * only then calls super.delete, so any later ownership check sees false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiCommunicationQualityBetaProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiCommunicationQualityBetaProxy) && ((ISsiCommunicationQualityBetaProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void checkCommunicationQuality(double value) {
    WelvavexSsiTotalStationJNI.ISsiCommunicationQualityBetaProxy_checkCommunicationQuality(swigCPtr, this, value);
  }
}
