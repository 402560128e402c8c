/*
 * Wraps the native lost-target follow time aiming parameter, a kind of ITargetAimingParameterProxy
 * that reads and writes one double through WelvavexSsiTotalStationJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITargetAimingParameterLostTargetFollowTimeProxy extends ITargetAimingParameterProxy {
  /**
   * Address of the object as this derived type; the base class keeps its own, separately converted
   * address.
   */
  private long swigCPtr;

  public ITargetAimingParameterLostTargetFollowTimeProxy(long cPtr, boolean cMemoryOwn) {
    // The upcast call converts the address for the base class's view, and the unconverted address
    // is stored here for this class's own native calls.
    super(WelvavexSsiTotalStationJNI.ITargetAimingParameterLostTargetFollowTimeProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITargetAimingParameterLostTargetFollowTimeProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * When this wrapper owns the object, it frees it through the derived native delete and clears
   * ownership first. The following super.delete then only zeroes the base address and does not
   * free the object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITargetAimingParameterLostTargetFollowTimeProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITargetAimingParameterLostTargetFollowTimeProxy) && ((ITargetAimingParameterLostTargetFollowTimeProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getLostTargetFollowTime() {
    return WelvavexSsiTotalStationJNI.ITargetAimingParameterLostTargetFollowTimeProxy_getLostTargetFollowTime(swigCPtr, this);
  }

  /**
   * The value goes straight to the native setter; no range check is made on the Java side.
   */
  public void setLostTargetFollowTime(double time) {
    WelvavexSsiTotalStationJNI.ITargetAimingParameterLostTargetFollowTimeProxy_setLostTargetFollowTime(swigCPtr, this, time);
  }
}
