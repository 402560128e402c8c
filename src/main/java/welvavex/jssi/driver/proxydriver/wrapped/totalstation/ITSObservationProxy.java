/*
 * Wraps a native total-station observation in a Java object that holds the object's address and an
 * ownership flag, and forwards each call to WelvavexSsiTotalStationJNI. delete releases the native
 * memory, either when called directly or from finalize, and only when this wrapper owns it. The
 * static accessors ask the native side for a more specific view of an observation, such as angle,
 * distance, tilt or time. Each wraps the answer in a non-owning subclass instance, or returns null
 * when the native side answers with address 0.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITSObservationProxy {
  /**
   * Native address of the wrapped object; 0 means there is no object or it was already deleted.
   */
  private long swigCPtr;
  /**
   * True while this wrapper must free the native object. It is protected so that a subclass's
   * delete can clear it before the base delete runs.
   */
  protected boolean swigCMemOwn;

  public ITSObservationProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITSObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs at garbage collection and calls delete, so an owning wrapper that was never deleted still
   * frees its native object. Because of dynamic dispatch, a subclass's overriding delete is the
   * one that runs.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Repeated calls do nothing, including a later call from finalize, because the flag is cleared
   * before the native delete and the address is zeroed after it. A non-owning wrapper only forgets
   * the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITSObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Two wrappers are equal when they hold the same native address, whatever their ownership.
   */
  public boolean equals(Object obj) {
    return (obj instanceof ITSObservationProxy) && ((ITSObservationProxy) obj).swigCPtr == swigCPtr;
  }

  /**
   * Keeps the low 32 bits of the address, so 0x100000010 hashes to 16. Equal wrappers share an
   * address and therefore a hash.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }

  public TSObservationTypeProxy getObservationType() {
    return TSObservationTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITSObservationProxy_getObservationType(swigCPtr, this));
  }

  /**
   * The wrapper is passed along with its address, which keeps it reachable during the native call
   * so its finalizer cannot free the object mid-call. A null observation is sent as address 0. The
   * result is wrapped with ownership false, so deleting it never frees the native object, and a
   * native answer of 0 becomes null. The accessors below follow the same pattern.
   */
  public static IAngleObservationProxy getAngleObservation(ITSObservationProxy observation) {
    long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getAngleObservation(ITSObservationProxy.getCPtr(observation), observation);
    return (cPtr == 0) ? null : new IAngleObservationProxy(cPtr, false);
  }

  public static IAngleAccuracyObservationProxy getAngleAccuracyObservation(ITSObservationProxy observation) {
    long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getAngleAccuracyObservation(ITSObservationProxy.getCPtr(observation), observation);
    return (cPtr == 0) ? null : new IAngleAccuracyObservationProxy(cPtr, false);
  }

  public static IAnglePrecisionObservationProxy getAnglePrecisionObservation(ITSObservationProxy observation) {
    long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getAnglePrecisionObservation(ITSObservationProxy.getCPtr(observation), observation);
    return (cPtr == 0) ? null : new IAnglePrecisionObservationProxy(cPtr, false);
  }

  public static IDistanceObservationProxy getDistanceObservation(ITSObservationProxy observation) {
    long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getDistanceObservation(ITSObservationProxy.getCPtr(observation), observation);
    return (cPtr == 0) ? null : new IDistanceObservationProxy(cPtr, false);
  }

  public static IDistanceAccuracyObservationProxy getDistanceAccuracyObservation(ITSObservationProxy observation) {
    long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getDistanceAccuracyObservation(ITSObservationProxy.getCPtr(observation), observation);
    return (cPtr == 0) ? null : new IDistanceAccuracyObservationProxy(cPtr, false);
  }

  public static IDistancePrecisionObservationProxy getDistancePrecisionObservation(ITSObservationProxy observation) {
    long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getDistancePrecisionObservation(ITSObservationProxy.getCPtr(observation), observation);
    return (cPtr == 0) ? null : new IDistancePrecisionObservationProxy(cPtr, false);
  }

  public static ITiltObservationProxy getTiltObservation(ITSObservationProxy observation) {
    long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getTiltObservation(ITSObservationProxy.getCPtr(observation), observation);
    return (cPtr == 0) ? null : new ITiltObservationProxy(cPtr, false);
  }

  public static ITimeObservationProxy getTimeObservation(ITSObservationProxy observation) {
    long cPtr = WelvavexSsiTotalStationJNI.ITSObservationProxy_getTimeObservation(ITSObservationProxy.getCPtr(observation), observation);
    return (cPtr == 0) ? null : new ITimeObservationProxy(cPtr, false);
  }
}
