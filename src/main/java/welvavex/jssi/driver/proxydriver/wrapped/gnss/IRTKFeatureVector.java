/*
 * Wraps a native list of RTK feature objects. size, add and get all pass swigCPtr together with
 * this, and the list is freed by delete() or finalize() only when owned.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IRTKFeatureVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IRTKFeatureVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IRTKFeatureVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IRTKFeatureVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IRTKFeatureVector) && ((IRTKFeatureVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiGnssJNI.IRTKFeatureVector_size(swigCPtr, this);
  }

  /**
   * Passing item alongside its address keeps it reachable until the native call returns, so its
   * finalizer cannot run mid-call.
   */
  public void add(IRTKFeatureProxy item) {
    WelvavexSsiGnssJNI.IRTKFeatureVector_add(swigCPtr, this, IRTKFeatureProxy.getCPtr(item), item);
  }

  /**
   * The result is non-owning: deleting it leaves the native element untouched.
   */
  public IRTKFeatureProxy get(int index) {
    long cPtr = WelvavexSsiGnssJNI.IRTKFeatureVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IRTKFeatureProxy(cPtr, false);
  }

  public IRTKFeatureVector() {
    this(WelvavexSsiGnssJNI.new_IRTKFeatureVector(), true);
  }
}
