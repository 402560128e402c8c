/*
 * Wraps a native correction-values interface whose getError looks up a collimation error by
 * CorrectionValueTypeProxy and returns it as an ICollimationErrorProxy.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiCorrectionValuesProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiCorrectionValuesProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiCorrectionValuesProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiCorrectionValuesProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiCorrectionValuesProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiCorrectionValuesProxy) && ((ISsiCorrectionValuesProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public ICollimationErrorProxy getError(CorrectionValueTypeProxy type) {
    // type.swigValue() throws NullPointerException for a null type before the native call is made.
    long cPtr = WelvavexSsiTotalStationJNI.ISsiCorrectionValuesProxy_getError(swigCPtr, this, type.swigValue());
    // A zero address becomes null. Any other address is wrapped with ownership false, so this
    // proxy does not take over freeing the native error object.
    return (cPtr == 0) ? null : new ICollimationErrorProxy(cPtr, false);
  }
}
