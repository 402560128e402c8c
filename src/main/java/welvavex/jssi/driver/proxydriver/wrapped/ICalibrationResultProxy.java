/*
 * Wraps a native calibration result by pointer; getCalibrationResultType turns the native code
 * into a CalibrationResultTypeProxy constant, and delete frees the native object at most once and
 * only when swigCMemOwn is set.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ICalibrationResultProxy {
  /**
   * Public, so code outside the class can change whether delete frees the native object.
   */
  public boolean swigCMemOwn;

  private long swigCPtr;

  public ICalibrationResultProxy(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(ICalibrationResultProxy proxy) {
    return (proxy == null) ? 0 : proxy.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI
            .delete_ICalibrationResultProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ICalibrationResultProxy
        && ((ICalibrationResultProxy) other).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    // Two proxies over one pointer are equal and hash alike; the cast keeps only the low 32 bits.
    return (int) this.swigCPtr;
  }

  public CalibrationResultTypeProxy getCalibrationResultType() {
    return CalibrationResultTypeProxy
        .swigToEnum(WelvavexSsiCommonJNI.ICalibrationResultProxy_getCalibrationResultType(
            swigCPtr, this));
  }

}
