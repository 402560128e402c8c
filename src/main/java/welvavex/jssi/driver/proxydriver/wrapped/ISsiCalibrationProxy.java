/*
 * Calibration facet of an interface handle. It reports the active calibration type, checks for and
 * fetches a container by type, and lists the supported containers. Types reach native code as
 * swigValue ints and come back through swigToEnum, and finalize, inherited from
 * ISsiInterfaceProxy, dispatches to this class's delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiCalibrationProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiCalibrationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.ISsiCalibrationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiCalibrationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before super.delete(), so the base handle does not free the same
        // object again.
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISsiCalibrationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiCalibrationProxy) && ((ISsiCalibrationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public CalibrationTypeProxy getActiveCalibrationType() {
    return CalibrationTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ISsiCalibrationProxy_getActiveCalibrationType(swigCPtr, this));
  }

  public ICalibrationContainerProxy getCalibration(CalibrationTypeProxy type) {
    // A null type throws NullPointerException at type.swigValue(), before any native call is made.
    long cPtr = WelvavexSsiCommonJNI.ISsiCalibrationProxy_getCalibration(swigCPtr, this, type.swigValue());
    // The container is non-owning and may be narrowed with the static getters of
    // ITiltCalibrationProxy or the magnetometer classes; a zero pointer gives null.
    return (cPtr == 0) ? null : new ICalibrationContainerProxy(cPtr, false);
  }

  public boolean hasCalibration(CalibrationTypeProxy type) {
    return WelvavexSsiCommonJNI.ISsiCalibrationProxy_hasCalibration(swigCPtr, this, type.swigValue());
  }

  public CalibrationContainerVector listSupportedCalibrations() {
    // The returned vector handle owns its native list, so deleting it frees the list.
    return new CalibrationContainerVector(WelvavexSsiCommonJNI.ISsiCalibrationProxy_listSupportedCalibrations(swigCPtr, this), true);
  }
}
