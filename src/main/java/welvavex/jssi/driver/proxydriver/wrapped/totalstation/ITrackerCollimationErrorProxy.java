/*
 * Wraps a native tracker collimation error as a kind of ICollimationErrorProxy and reads its
 * horizontal and vertical angles as doubles.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITrackerCollimationErrorProxy extends ICollimationErrorProxy {
  private long swigCPtr;

  public ITrackerCollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
    // ICollimationErrorProxy is given the upcast address, and the unconverted address is kept here
    // for the two angle getters.
    super(WelvavexSsiTotalStationJNI.ITrackerCollimationErrorProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITrackerCollimationErrorProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Ownership is cleared before the derived native delete, so the super.delete that follows only
   * zeroes its address instead of freeing again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITrackerCollimationErrorProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITrackerCollimationErrorProxy) && ((ITrackerCollimationErrorProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getHorizontalAngle() {
    return WelvavexSsiTotalStationJNI.ITrackerCollimationErrorProxy_getHorizontalAngle(swigCPtr, this);
  }

  public double getVerticalAngle() {
    return WelvavexSsiTotalStationJNI.ITrackerCollimationErrorProxy_getVerticalAngle(swigCPtr, this);
  }
}
