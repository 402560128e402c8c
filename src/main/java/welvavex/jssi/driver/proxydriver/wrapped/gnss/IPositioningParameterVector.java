/*
 * Wraps a native list of positioning parameters. New lists come from the no-argument constructor
 * and are owned; elements go in by address through add and come out of get as borrowed wrappers.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IPositioningParameterVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IPositioningParameterVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IPositioningParameterVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IPositioningParameterVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IPositioningParameterVector) && ((IPositioningParameterVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Returned as a long, while get accepts only an int index, so positions above Integer.MAX_VALUE
   * cannot be reached through get.
   */
  public long size() {
    return WelvavexSsiGnssJNI.IPositioningParameterVector_size(swigCPtr, this);
  }

  public void add(IPositioningParameterProxy item) {
    WelvavexSsiGnssJNI.IPositioningParameterVector_add(swigCPtr, this, IPositioningParameterProxy.getCPtr(item), item);
  }

  public IPositioningParameterProxy get(int index) {
    long cPtr = WelvavexSsiGnssJNI.IPositioningParameterVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IPositioningParameterProxy(cPtr, false);
  }

  /**
   * Ownership true means delete() or finalize() frees the list; a list wrapped through the
   * two-argument constructor with false is never freed here.
   */
  public IPositioningParameterVector() {
    this(WelvavexSsiGnssJNI.new_IPositioningParameterVector(), true);
  }
}
