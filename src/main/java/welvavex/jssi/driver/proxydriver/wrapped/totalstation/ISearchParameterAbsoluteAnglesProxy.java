/*
 * Exposes search parameters given as absolute angles: a horizontal start angle, a horizontal stop
 * angle and a vertical angle, each readable and settable through WelvavexSsiTotalStationJNI.
 * ISearchParameterProxy.getSearchParameterAbsoluteAngles creates instances without ownership, and
 * the base keeps the upcast address of the same native object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ISearchParameterAbsoluteAnglesProxy extends ISearchParameterProxy {
  /**
   * Native address of the derived type. The getters and setters here use this one, while base
   * methods such as getSearchParameterType use the base's upcast copy.
   */
  private long swigCPtr;

  public ISearchParameterAbsoluteAnglesProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISearchParameterAbsoluteAnglesProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISearchParameterAbsoluteAnglesProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISearchParameterAbsoluteAnglesProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISearchParameterAbsoluteAnglesProxy) && ((ISearchParameterAbsoluteAnglesProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getHorizontalStartAngle() {
    return WelvavexSsiTotalStationJNI.ISearchParameterAbsoluteAnglesProxy_getHorizontalStartAngle(swigCPtr, this);
  }

  /**
   * Start and stop are sent in separate calls and are not checked against each other here, so
   * until the second setter runs, the native side holds the new start with the old stop.
   */
  public void setHorizontalStartAngle(double angle) {
    WelvavexSsiTotalStationJNI.ISearchParameterAbsoluteAnglesProxy_setHorizontalStartAngle(swigCPtr, this, angle);
  }

  public double getHorizontalStopAngle() {
    return WelvavexSsiTotalStationJNI.ISearchParameterAbsoluteAnglesProxy_getHorizontalStopAngle(swigCPtr, this);
  }

  public void setHorizontalStopAngle(double angle) {
    WelvavexSsiTotalStationJNI.ISearchParameterAbsoluteAnglesProxy_setHorizontalStopAngle(swigCPtr, this, angle);
  }

  public double getVerticalAngle() {
    return WelvavexSsiTotalStationJNI.ISearchParameterAbsoluteAnglesProxy_getVerticalAngle(swigCPtr, this);
  }

  public void setVerticalAngle(double angle) {
    WelvavexSsiTotalStationJNI.ISearchParameterAbsoluteAnglesProxy_setVerticalAngle(swigCPtr, this, angle);
  }
}
