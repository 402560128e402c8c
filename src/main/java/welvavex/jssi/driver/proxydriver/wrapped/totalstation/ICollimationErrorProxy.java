/*
 * Base wrapper for native collimation errors. Its static lookups view a given error as one of its
 * specialized kinds: optical, tracker, green high-power laser, trunnion axis or tilt offset. Each
 * lookup passes the error's address and returns a non-owning wrapper, or null when native code
 * answers 0. The release logic that subclasses such as IGreenHighPowerLaserCollimationErrorProxy
 * chain into through super.delete() also lives here.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ICollimationErrorProxy {
  private long swigCPtr;
  /**
   * The field is protected so that subclasses can clear it in their own delete() before calling
   * this one, which then skips the native free.
   */
  protected boolean swigCMemOwn;

  public ICollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICollimationErrorProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * delete() dispatches virtually, so for a subclass instance the subclass's delete() runs first
   * and then reaches this one through super.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ICollimationErrorProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICollimationErrorProxy) && ((ICollimationErrorProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public static IOpticalCollimationErrorProxy getOpticalCollimationError(ICollimationErrorProxy error) {
    // The view gets ownership false, so deleting it never calls a native free.
    long cPtr = WelvavexSsiTotalStationJNI.ICollimationErrorProxy_getOpticalCollimationError(ICollimationErrorProxy.getCPtr(error), error);
    return (cPtr == 0) ? null : new IOpticalCollimationErrorProxy(cPtr, false);
  }

  public static ITrackerCollimationErrorProxy getTrackerCollimationError(ICollimationErrorProxy error) {
    long cPtr = WelvavexSsiTotalStationJNI.ICollimationErrorProxy_getTrackerCollimationError(ICollimationErrorProxy.getCPtr(error), error);
    return (cPtr == 0) ? null : new ITrackerCollimationErrorProxy(cPtr, false);
  }

  public static IGreenHighPowerLaserCollimationErrorProxy getGreenHighPowerLaserCollimationError(ICollimationErrorProxy error) {
    long cPtr = WelvavexSsiTotalStationJNI.ICollimationErrorProxy_getGreenHighPowerLaserCollimationError(ICollimationErrorProxy.getCPtr(error), error);
    return (cPtr == 0) ? null : new IGreenHighPowerLaserCollimationErrorProxy(cPtr, false);
  }

  public static ITrunnionAxisErrorProxy getTrunnionAxisError(ICollimationErrorProxy error) {
    long cPtr = WelvavexSsiTotalStationJNI.ICollimationErrorProxy_getTrunnionAxisError(ICollimationErrorProxy.getCPtr(error), error);
    return (cPtr == 0) ? null : new ITrunnionAxisErrorProxy(cPtr, false);
  }

  public static ITiltOffsetProxy getTiltOffset(ICollimationErrorProxy error) {
    long cPtr = WelvavexSsiTotalStationJNI.ICollimationErrorProxy_getTiltOffset(ICollimationErrorProxy.getCPtr(error), error);
    return (cPtr == 0) ? null : new ITiltOffsetProxy(cPtr, false);
  }
}
