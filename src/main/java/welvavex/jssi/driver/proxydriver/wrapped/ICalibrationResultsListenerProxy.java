/*
 * A director-style proxy for calibration-complete events. The no-argument constructor creates a
 * native listener and connects it to this Java object so native code can deliver results to it,
 * while the two-argument constructor only wraps an existing pointer. Ownership can be moved
 * between Java and native code, and delete frees the native object only while this proxy owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * Triggered on calibration complete.
 */
public class ICalibrationResultsListenerProxy {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  public ICalibrationResultsListenerProxy(long swigCPtr,
      boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(ICalibrationResultsListenerProxy proxy) {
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
            .delete_ICalibrationResultsListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared first, so delete only zeroes the pointer and leaves the native object
   * alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Keeps the Java flag and the native side in step; after delete these calls pass a zero pointer.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiCommonJNI
        .ICalibrationResultsListenerProxy_change_ownership(this,
            swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiCommonJNI
        .ICalibrationResultsListenerProxy_change_ownership(this,
            swigCPtr, true);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ICalibrationResultsListenerProxy
        && ((ICalibrationResultsListenerProxy) other).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  /** This function is called when calibration results are ready. */
  public void calibrationResults(CalibrationResultsEventProxy event) {
    WelvavexSsiCommonJNI
        .ICalibrationResultsListenerProxy_calibrationResults(
            swigCPtr, this,
            CalibrationResultsEventProxy.getCPtr(event), event);
  }

  public ICalibrationResultsListenerProxy() {
    this(WelvavexSsiCommonJNI.new_ICalibrationResultsListenerProxy(),
        true);
    // Connects only after this() has stored the new pointer and set ownership to true, and both
    // values are passed along.
    WelvavexSsiCommonJNI
        .ICalibrationResultsListenerProxy_director_connect(this,
            swigCPtr, swigCMemOwn, true);
  }

}
