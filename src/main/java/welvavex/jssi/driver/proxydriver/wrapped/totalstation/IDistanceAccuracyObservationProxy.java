/*
 * Wraps a native total-station observation that carries a slope distance accuracy, read as a
 * double through WelvavexSsiTotalStationJNI. It extends ITSObservationProxy with the usual split
 * between the base address and the derived address.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IDistanceAccuracyObservationProxy extends ITSObservationProxy {
  private long swigCPtr;

  public IDistanceAccuracyObservationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IDistanceAccuracyObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IDistanceAccuracyObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Releases the derived native object once, if owned, then calls super.delete() with the
   * inherited flag already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IDistanceAccuracyObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IDistanceAccuracyObservationProxy) && ((IDistanceAccuracyObservationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getSlopeDistanceAccuracy() {
    return WelvavexSsiTotalStationJNI.IDistanceAccuracyObservationProxy_getSlopeDistanceAccuracy(swigCPtr, this);
  }
}
