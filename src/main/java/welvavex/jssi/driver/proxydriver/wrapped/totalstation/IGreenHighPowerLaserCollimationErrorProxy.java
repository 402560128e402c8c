/*
 * Specializes ICollimationErrorProxy with horizontal and vertical angles read as doubles from
 * native code. One source of instances is
 * ICollimationErrorProxy.getGreenHighPowerLaserCollimationError, which returns them as non-owning
 * views.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IGreenHighPowerLaserCollimationErrorProxy extends ICollimationErrorProxy {
  private long swigCPtr;

  public IGreenHighPowerLaserCollimationErrorProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IGreenHighPowerLaserCollimationErrorProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGreenHighPowerLaserCollimationErrorProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Because ownership is cleared first, ICollimationErrorProxy.delete() then only zeroes its own
   * address, with no second native free. For a non-owning view, both steps just zero addresses.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IGreenHighPowerLaserCollimationErrorProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IGreenHighPowerLaserCollimationErrorProxy) && ((IGreenHighPowerLaserCollimationErrorProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getHorizontalAngle() {
    return WelvavexSsiTotalStationJNI.IGreenHighPowerLaserCollimationErrorProxy_getHorizontalAngle(swigCPtr, this);
  }

  public double getVerticalAngle() {
    return WelvavexSsiTotalStationJNI.IGreenHighPowerLaserCollimationErrorProxy_getVerticalAngle(swigCPtr, this);
  }
}
