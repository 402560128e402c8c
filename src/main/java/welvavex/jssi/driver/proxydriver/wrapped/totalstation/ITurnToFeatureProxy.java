/*
 * Wraps a native turn-to feature, reports its kind as a Java enum, and offers static accessors
 * that return its dual-speed, servo-focus or speed view. Each view is a non-owning wrapper, and
 * the accessor returns null when the native side answers 0. The wrapper frees the native object
 * through delete or finalize only when it owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITurnToFeatureProxy {
  /**
   * Native address; 0 after delete or for no object.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ITurnToFeatureProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITurnToFeatureProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Calls the possibly overridden delete, so a subclass wrapper frees through its own native
   * delete.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Repeated calls do nothing, because the flag is cleared before the native delete and the
   * address is zeroed after.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITurnToFeatureProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITurnToFeatureProxy) && ((ITurnToFeatureProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * The native integer becomes a Java enum through TurnToFeatureTypeProxy.swigToEnum.
   */
  public TurnToFeatureTypeProxy getType() {
    return TurnToFeatureTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITurnToFeatureProxy_getType(swigCPtr, this));
  }

  /**
   * A null feature is sent as address 0. The result does not own the native object, and an answer
   * of 0 yields null; the other two accessors work the same way.
   */
  public static ITurnToFeatureDualSpeedProxy getTurnToFeatureDualSpeed(ITurnToFeatureProxy feature) {
    long cPtr = WelvavexSsiTotalStationJNI.ITurnToFeatureProxy_getTurnToFeatureDualSpeed(ITurnToFeatureProxy.getCPtr(feature), feature);
    return (cPtr == 0) ? null : new ITurnToFeatureDualSpeedProxy(cPtr, false);
  }

  public static ITurnToFeatureServoFocusProxy getTurnToFeatureServoFocus(ITurnToFeatureProxy feature) {
    long cPtr = WelvavexSsiTotalStationJNI.ITurnToFeatureProxy_getTurnToFeatureServoFocus(ITurnToFeatureProxy.getCPtr(feature), feature);
    return (cPtr == 0) ? null : new ITurnToFeatureServoFocusProxy(cPtr, false);
  }

  public static ITurnToFeatureSpeedProxy getTurnToFeatureSpeed(ITurnToFeatureProxy feature) {
    long cPtr = WelvavexSsiTotalStationJNI.ITurnToFeatureProxy_getTurnToFeatureSpeed(ITurnToFeatureProxy.getCPtr(feature), feature);
    return (cPtr == 0) ? null : new ITurnToFeatureSpeedProxy(cPtr, false);
  }
}
