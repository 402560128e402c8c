/*
 * Exposes the optical collimation error of a native instrument as read-only horizontal and
 * vertical angles, read through WelvavexSsiTotalStationJNI with the derived native address. The
 * base ICollimationErrorProxy is built from the upcast address and shares the ownership flag
 * swigCMemOwn.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IOpticalCollimationErrorProxy extends ICollimationErrorProxy {
  private long swigCPtr;

  public IOpticalCollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IOpticalCollimationErrorProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IOpticalCollimationErrorProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clears swigCMemOwn before the derived native free, so that super.delete, which runs next, does
   * not free the base view of the same object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IOpticalCollimationErrorProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IOpticalCollimationErrorProxy) && ((IOpticalCollimationErrorProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getHorizontalAngle() {
    return WelvavexSsiTotalStationJNI.IOpticalCollimationErrorProxy_getHorizontalAngle(swigCPtr, this);
  }

  public double getVerticalAngle() {
    return WelvavexSsiTotalStationJNI.IOpticalCollimationErrorProxy_getVerticalAngle(swigCPtr, this);
  }
}
