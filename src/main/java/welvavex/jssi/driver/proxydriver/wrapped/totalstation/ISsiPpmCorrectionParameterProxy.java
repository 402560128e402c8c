/*
 * Forwards two read-only queries, carrier wave length and refractive index, to a native object
 * whose address it holds, passing the address and the wrapper itself with each call. The
 * constructor hands the upcast address and ownership flag to the base wrapper, and delete() frees
 * this native object only if owned, zeroes the address, then runs the base delete().
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiPpmCorrectionParameterProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiPpmCorrectionParameterProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiPpmCorrectionParameterProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiPpmCorrectionParameterProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiPpmCorrectionParameterProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiPpmCorrectionParameterProxy) && ((ISsiPpmCorrectionParameterProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getCarrierWaveLength() {
    return WelvavexSsiTotalStationJNI.ISsiPpmCorrectionParameterProxy_getCarrierWaveLength(swigCPtr, this);
  }

  public double getRefractiveIndex() {
    return WelvavexSsiTotalStationJNI.ISsiPpmCorrectionParameterProxy_getRefractiveIndex(swigCPtr, this);
  }
}
