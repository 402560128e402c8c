/*
 * Wraps a native total-station observation whose one value, the slope distance, is read as a
 * double. The rest manages the derived address alongside the upcast one held by
 * ITSObservationProxy.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IDistanceObservationProxy extends ITSObservationProxy {
  private long swigCPtr;

  public IDistanceObservationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IDistanceObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IDistanceObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IDistanceObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IDistanceObservationProxy) && ((IDistanceObservationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    // Hashes the low 32 bits of the derived address, which matches equals because equals compares
    // that same address.
    return (int) swigCPtr;
  }

  public double getSlopeDistance() {
    return WelvavexSsiTotalStationJNI.IDistanceObservationProxy_getSlopeDistance(swigCPtr, this);
  }
}
