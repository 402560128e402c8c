/*
 * Wraps a native target aiming parameter, holding its address and ownership flag and freeing it
 * through delete or finalize when owning. It reports the parameter's kind as a Java enum and
 * offers a static accessor that returns the lost-target follow time view of a parameter.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITargetAimingParameterProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ITargetAimingParameterProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITargetAimingParameterProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Calls the possibly overridden delete, so a subclass frees through its own native delete.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Repeated calls do nothing, because the flag is cleared before freeing and the address is
   * zeroed after.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITargetAimingParameterProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITargetAimingParameterProxy) && ((ITargetAimingParameterProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * The native integer is mapped to the Java enum by TargetAimingParameterTypeProxy.swigToEnum.
   */
  public TargetAimingParameterTypeProxy Type() {
    return TargetAimingParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ITargetAimingParameterProxy_Type(swigCPtr, this));
  }

  /**
   * A null parameter is sent as address 0. The returned wrapper does not own the native object,
   * and a native answer of 0 yields null.
   */
  public static ITargetAimingParameterLostTargetFollowTimeProxy getTargetAimingParameterLostTargetFollowTime(ITargetAimingParameterProxy parameter) {
    long cPtr = WelvavexSsiTotalStationJNI.ITargetAimingParameterProxy_getTargetAimingParameterLostTargetFollowTime(ITargetAimingParameterProxy.getCPtr(parameter), parameter);
    return (cPtr == 0) ? null : new ITargetAimingParameterLostTargetFollowTimeProxy(cPtr, false);
  }
}
