package welvavex.jssi.driver.proxydriver.wrapped;

/**
 * Provides access to calibration services.
 */
public class ICalibrationContainerProxy {
  public boolean swigCMemOwn;

  private long swigCPtr;

  public ICalibrationContainerProxy(long swigCPtr,
      boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(ICalibrationContainerProxy proxy) {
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
            .delete_ICalibrationContainerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ICalibrationContainerProxy
        && ((ICalibrationContainerProxy) other).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  /**
   * gets the calibration steps from the calibration container
   *
   * @return the list of calibration steps stored in the calibration container
   */
  public ICalibrationStepVector getSteps() {
    return new ICalibrationStepVector(
        WelvavexSsiCommonJNI.ICalibrationContainerProxy_getSteps(
            swigCPtr, this), true);
  }

  /**
   * sets the calibration steps in the calibration container
   *
   * @param vector calibration step list that should be set
   * @see #getSteps()
   */
  public void setSteps(ICalibrationStepVector vector) {
    WelvavexSsiCommonJNI
        .ICalibrationContainerProxy_setSteps(swigCPtr, this,
            ICalibrationStepVector.getCPtr(vector), vector);
  }

  /**
   * Adds a ICalibrationStepChangedListener to the ICalibrationContainer
   *
   * @param listener the ICalibrationStepChangedListener to add
   */
  public void addCalibrationStepChangedListener(
      ICalibrationStepChangedListenerProxy listener) {
    WelvavexSsiCommonJNI
        .ICalibrationContainerProxy_addCalibrationStepChangedListener(
            swigCPtr, this,
            ICalibrationStepChangedListenerProxy.getCPtr(listener),
            listener);
  }

  /**
   * Removes a ICalibrationStepChangedListener from the ICalibrationContainer
   *
   * @param listener the ICalibrationStepChangedListener to remove
   */
  public void removeCalibrationStepChangedListener(
      ICalibrationStepChangedListenerProxy listener) {
    WelvavexSsiCommonJNI
        .ICalibrationContainerProxy_removeCalibrationStepChangedListener(
            swigCPtr, this,
            ICalibrationStepChangedListenerProxy.getCPtr(listener),
            listener);
  }

  public CalibrationTypeProxy getType() {
    return CalibrationTypeProxy
        .swigToEnum(WelvavexSsiCommonJNI.ICalibrationContainerProxy_getType(
            swigCPtr, this));
  }

  /**
   * Runs the calibration synchron. Call blocks until the calibration finishes.
   */
  public void runCalibrationBlocking() {
    WelvavexSsiCommonJNI.ICalibrationContainerProxy_runCalibrationBlocking(
        swigCPtr, this);
  }

  /**
   * Called when the calibration step changes.
   *
   * @param step a new Calibration step
   */
  public void onCalibrationStepChanged(ICalibrationStepProxy step) {
    WelvavexSsiCommonJNI.ICalibrationContainerProxy_onCalibrationStepChanged(
        swigCPtr, this, ICalibrationStepProxy.getCPtr(step),
        step);
  }

}
