/*
 * Base handle for a native search parameter: it stores the native address and ownership flag,
 * reports the parameter type, and offers six static helpers that view a parameter as a
 * relative-angles, absolute-angles, horizontal-angle, mode, target-mode or view parameter. Each
 * helper follows the same path. It turns the Java argument into an address with getCPtr, asks
 * WelvavexSsiTotalStationJNI for the matching native view, and wraps a non-zero result without
 * ownership.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ISearchParameterProxy {
  private long swigCPtr;
  /**
   * Protected so that subclass delete methods can clear it before calling this delete, which then
   * skips the native free.
   */
  protected boolean swigCMemOwn;

  public ISearchParameterProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISearchParameterProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Called by the garbage collector and routed through delete, so an owned native object is freed
   * at most once, even if delete was already called.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISearchParameterProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISearchParameterProxy) && ((ISearchParameterProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * swigToEnum turns the native integer type code into a SearchParameterTypeProxy constant.
   */
  public SearchParameterTypeProxy getSearchParameterType() {
    return SearchParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISearchParameterProxy_getSearchParameterType(swigCPtr, this));
  }

  public static ISearchParameterRelativeAnglesProxy getSearchParameterRelativeAngles(ISearchParameterProxy parameter) {
    // getCPtr yields 0 for a null parameter. The Java reference is passed as well, so the argument
    // stays reachable during the native call.
    long cPtr = WelvavexSsiTotalStationJNI.ISearchParameterProxy_getSearchParameterRelativeAngles(ISearchParameterProxy.getCPtr(parameter), parameter);
    // The ownership flag is false, so calling delete on the returned view only zeroes its
    // addresses and never frees the native parameter.
    return (cPtr == 0) ? null : new ISearchParameterRelativeAnglesProxy(cPtr, false);
  }

  public static ISearchParameterAbsoluteAnglesProxy getSearchParameterAbsoluteAngles(ISearchParameterProxy parameter) {
    long cPtr = WelvavexSsiTotalStationJNI.ISearchParameterProxy_getSearchParameterAbsoluteAngles(ISearchParameterProxy.getCPtr(parameter), parameter);
    return (cPtr == 0) ? null : new ISearchParameterAbsoluteAnglesProxy(cPtr, false);
  }

  public static ISearchParameterHorizontalAngleProxy getSearchParameterHorizontalAngle(ISearchParameterProxy parameter) {
    long cPtr = WelvavexSsiTotalStationJNI.ISearchParameterProxy_getSearchParameterHorizontalAngle(ISearchParameterProxy.getCPtr(parameter), parameter);
    return (cPtr == 0) ? null : new ISearchParameterHorizontalAngleProxy(cPtr, false);
  }

  public static ISearchParameterModeProxy getSearchParameterMode(ISearchParameterProxy parameter) {
    long cPtr = WelvavexSsiTotalStationJNI.ISearchParameterProxy_getSearchParameterMode(ISearchParameterProxy.getCPtr(parameter), parameter);
    return (cPtr == 0) ? null : new ISearchParameterModeProxy(cPtr, false);
  }

  public static ISearchParameterTargetModeProxy getSearchParameterTargetMode(ISearchParameterProxy parameter) {
    long cPtr = WelvavexSsiTotalStationJNI.ISearchParameterProxy_getSearchParameterTargetMode(ISearchParameterProxy.getCPtr(parameter), parameter);
    return (cPtr == 0) ? null : new ISearchParameterTargetModeProxy(cPtr, false);
  }

  public static ISearchParameterViewProxy getSearchParameterView(ISearchParameterProxy parameter) {
    long cPtr = WelvavexSsiTotalStationJNI.ISearchParameterProxy_getSearchParameterView(ISearchParameterProxy.getCPtr(parameter), parameter);
    return (cPtr == 0) ? null : new ISearchParameterViewProxy(cPtr, false);
  }
}
