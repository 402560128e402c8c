/*
 * Wraps a native list of calibration steps: size, add and get reach the list through its address,
 * and the no-argument constructor makes a new list that this wrapper owns.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationStepVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ICalibrationStepVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICalibrationStepVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ICalibrationStepVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICalibrationStepVector) && ((ICalibrationStepVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.ICalibrationStepVector_size(swigCPtr, this);
  }

  /**
   * Passes both the item's address and the item, with getCPtr giving 0 for a null item.
   */
  public void add(ICalibrationStepProxy item) {
    WelvavexSsiCommonJNI.ICalibrationStepVector_add(swigCPtr, this, ICalibrationStepProxy.getCPtr(item), item);
  }

  /**
   * A zero address comes back as null; any other element is wrapped without ownership, so deleting
   * that wrapper frees nothing.
   */
  public ICalibrationStepProxy get(int index) {
    long cPtr = WelvavexSsiCommonJNI.ICalibrationStepVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new ICalibrationStepProxy(cPtr, false);
  }

  public ICalibrationStepVector() {
    this(WelvavexSsiCommonJNI.new_ICalibrationStepVector(), true);
  }
}
