/*
 * Exposes search parameters given as relative angles: a horizontal angle and a vertical angle that
 * can each be read and set, each with a minimum and maximum reported by native code.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ISearchParameterRelativeAnglesProxy extends ISearchParameterProxy {
  /**
   * Native address of the derived type. The constructor passes an upcast copy to
   * ISearchParameterProxy, so base and derived methods each get the address form their native
   * functions expect.
   */
  private long swigCPtr;

  public ISearchParameterRelativeAnglesProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISearchParameterRelativeAnglesProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISearchParameterRelativeAnglesProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the object through the derived native destructor when owned, then calls super.delete.
   * Because the flag is false by then, super.delete only zeroes the base address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISearchParameterRelativeAnglesProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISearchParameterRelativeAnglesProxy) && ((ISearchParameterRelativeAnglesProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getHorizontalAngle() {
    return WelvavexSsiTotalStationJNI.ISearchParameterRelativeAnglesProxy_getHorizontalAngle(swigCPtr, this);
  }

  public void setHorizontalAngle(double angle) {
    // Sent unchanged; nothing on the Java side checks it against getHorizontalAngleMinimum or
    // getHorizontalAngleMaximum.
    WelvavexSsiTotalStationJNI.ISearchParameterRelativeAnglesProxy_setHorizontalAngle(swigCPtr, this, angle);
  }

  public double getHorizontalAngleMinimum() {
    return WelvavexSsiTotalStationJNI.ISearchParameterRelativeAnglesProxy_getHorizontalAngleMinimum(swigCPtr, this);
  }

  public double getHorizontalAngleMaximum() {
    return WelvavexSsiTotalStationJNI.ISearchParameterRelativeAnglesProxy_getHorizontalAngleMaximum(swigCPtr, this);
  }

  public double getVerticalAngle() {
    return WelvavexSsiTotalStationJNI.ISearchParameterRelativeAnglesProxy_getVerticalAngle(swigCPtr, this);
  }

  public void setVerticalAngle(double angle) {
    // As with setHorizontalAngle, nothing on the Java side checks the value against
    // getVerticalAngleMinimum or getVerticalAngleMaximum.
    WelvavexSsiTotalStationJNI.ISearchParameterRelativeAnglesProxy_setVerticalAngle(swigCPtr, this, angle);
  }

  public double getVerticalAngleMinimum() {
    return WelvavexSsiTotalStationJNI.ISearchParameterRelativeAnglesProxy_getVerticalAngleMinimum(swigCPtr, this);
  }

  public double getVerticalAngleMaximum() {
    return WelvavexSsiTotalStationJNI.ISearchParameterRelativeAnglesProxy_getVerticalAngleMaximum(swigCPtr, this);
  }
}
