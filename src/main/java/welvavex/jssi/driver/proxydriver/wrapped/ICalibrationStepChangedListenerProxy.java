/*
 * Wraps a native calibration step listener whose callbacks can reach Java: the no-argument
 * constructor creates and connects the native object, onCalibrationStepChanged forwards an event
 * to it, and the ownership flag decides whether delete frees native memory.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationStepChangedListenerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ICalibrationStepChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationStepChangedListenerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationStepChangedListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Drops ownership before deleting, so only the pointer is zeroed and the native object is not
   * freed here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Clears the flag on this side and passes the same value to the native side through
   * change_ownership.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiCommonJNI.ICalibrationStepChangedListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiCommonJNI.ICalibrationStepChangedListenerProxy_change_ownership(this, swigCPtr, true);
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICalibrationStepChangedListenerProxy) && ((ICalibrationStepChangedListenerProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void onCalibrationStepChanged(CalibrationStepChangedEventProxy event) {
    WelvavexSsiCommonJNI.ICalibrationStepChangedListenerProxy_onCalibrationStepChanged(swigCPtr, this, CalibrationStepChangedEventProxy.getCPtr(event), event);
  }

  public ICalibrationStepChangedListenerProxy() {
    this(WelvavexSsiCommonJNI.new_ICalibrationStepChangedListenerProxy(), true);
    // Connects the new native object back to this Java object, so that native calls can reach
    // overrides of onCalibrationStepChanged in a subclass.
    WelvavexSsiCommonJNI.ICalibrationStepChangedListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
}
