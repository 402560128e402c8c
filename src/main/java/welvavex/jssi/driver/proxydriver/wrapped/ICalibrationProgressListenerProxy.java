/*
 * A director-style proxy. The no-argument constructor creates a native listener and connects it to
 * this Java object so native progress updates can reach it, while the two-argument constructor
 * only wraps an existing pointer. Ownership can be handed to or taken from the native side, and
 * delete frees the native object only while this proxy owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

/** Triggered on calibration progress update. */
public class ICalibrationProgressListenerProxy {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  public ICalibrationProgressListenerProxy(long swigCPtr,
      boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(ICalibrationProgressListenerProxy proxy) {
    return (proxy == null) ? 0 : proxy.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI
            .delete_ICalibrationProgressListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership before delete, so the native object is not freed and only the pointer is
   * zeroed.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * The Java flag and the native side are updated together; after delete these calls pass a zero
   * pointer.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiCommonJNI
        .ICalibrationProgressListenerProxy_change_ownership(this,
            swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiCommonJNI
        .ICalibrationProgressListenerProxy_change_ownership(this,
            swigCPtr, true);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ICalibrationProgressListenerProxy
        && ((ICalibrationProgressListenerProxy) other).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  /** This function is invoked, when the progress of the calibration operation changes. */
  public void onCalibrationProgressUpdate(CalibrationProgressProxy progress) {
    WelvavexSsiCommonJNI
        .ICalibrationProgressListenerProxy_onCalibrationProgressUpdate(
            swigCPtr, this,
            CalibrationProgressProxy.getCPtr(progress), progress);
  }

  public ICalibrationProgressListenerProxy() {
    this(WelvavexSsiCommonJNI.new_ICalibrationProgressListenerProxy(),
        true);
    // Runs after this() has stored the new pointer and set ownership to true, and both values are
    // passed to the connect call.
    WelvavexSsiCommonJNI
        .ICalibrationProgressListenerProxy_director_connect(this,
            swigCPtr, swigCMemOwn, true);
  }

}
