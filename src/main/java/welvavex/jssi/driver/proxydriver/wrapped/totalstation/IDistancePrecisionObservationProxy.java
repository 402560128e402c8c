/*
 * Wraps a native total-station observation that exposes a slope distance precision as a double.
 * Lifetime and identity are keyed on the derived address, and the upcast address is handed to
 * ITSObservationProxy.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IDistancePrecisionObservationProxy extends ITSObservationProxy {
  private long swigCPtr;

  public IDistancePrecisionObservationProxy(long cPtr, boolean cMemoryOwn) {
    // SWIGUpcast converts the derived address to the base's address as an argument to super,
    // because super must be called first.
    super(WelvavexSsiTotalStationJNI.IDistancePrecisionObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IDistancePrecisionObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IDistancePrecisionObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IDistancePrecisionObservationProxy) && ((IDistancePrecisionObservationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getSlopeDistancePrecision() {
    return WelvavexSsiTotalStationJNI.IDistancePrecisionObservationProxy_getSlopeDistancePrecision(swigCPtr, this);
  }
}
