/*
 * Wraps a native autolock automatic calibration as an ICalibrationContainerProxy. Instances
 * normally come from the static getAutolockAutomaticCalibration, which looks the calibration up
 * inside a container. Instances made that way do not own native memory.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ICalibrationContainerProxy;

public class IAutolockAutomaticCalibrationProxy extends ICalibrationContainerProxy {
  private long swigCPtr;
  
  protected IAutolockAutomaticCalibrationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IAutolockAutomaticCalibrationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IAutolockAutomaticCalibrationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * If this wrapper owns the object, it clears the inherited flag and frees the object through the
   * derived delete. It then zeroes its pointer and always calls super.delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IAutolockAutomaticCalibrationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object obj) {
    if (obj instanceof IAutolockAutomaticCalibrationProxy)
      return ((IAutolockAutomaticCalibrationProxy)obj).swigCPtr == this.swigCPtr;
    else
      return false;
  }
  
  public int hashCode() {
    return (int)this.swigCPtr;
  }
  
  /**
   * Passes the container's native pointer to JNI and gets back the calibration found in it. A zero
   * result becomes null, and any other result is wrapped without ownership, so deleting the
   * wrapper does not free that calibration.
   */
  public static IAutolockAutomaticCalibrationProxy getAutolockAutomaticCalibration(ICalibrationContainerProxy cal)
  {
    long cPtr = WelvavexSsiTotalStationJNI.IAutolockAutomaticCalibrationProxy_getAutolockAutomaticCalibration(ICalibrationContainerProxy.getCPtr(cal), cal);
    return (cPtr == 0) ? null : new IAutolockAutomaticCalibrationProxy(cPtr, false);
  }
  
}
