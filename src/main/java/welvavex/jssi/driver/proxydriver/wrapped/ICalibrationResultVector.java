/*
 * Wraps a native list of calibration results: the no-argument constructor allocates one and owns
 * it, size and add forward to native calls, and get returns non-owning proxies for stored
 * elements.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationResultVector {
  protected boolean swigCMemOwn;

  private long swigCPtr;

  public ICalibrationResultVector(long swigCPtr, boolean
      swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(ICalibrationResultVector vector) {
    return (vector == null) ? 0 : vector.swigCPtr;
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
            .delete_ICalibrationResultVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ICalibrationResultVector
        && ((ICalibrationResultVector) other).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.ICalibrationResultVector_size(
        swigCPtr, this);
  }

  /**
   * Passes the element's pointer together with the proxy itself; a null proxy gives pointer 0.
   */
  public void add(ICalibrationResultProxy proxy) {
    WelvavexSsiCommonJNI.ICalibrationResultVector_add(swigCPtr,
        this, ICalibrationResultProxy.getCPtr(proxy), proxy);
  }

  public ICalibrationResultProxy get(int index) {
    long pointer = WelvavexSsiCommonJNI.ICalibrationResultVector_get(
        swigCPtr, this, index);
    // A zero pointer maps to null; otherwise the proxy is created with ownership false, so its
    // delete does not free the element held by the vector.
    return (pointer == 0) ? null : new ICalibrationResultProxy(
        pointer, false);
  }

  public ICalibrationResultVector() {
    this(WelvavexSsiCommonJNI.new_ICalibrationResultVector(), true);
  }

}
