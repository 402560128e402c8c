/*
 * Wraps a native list of parameter-type codes. add stores a constant's integer code, get converts
 * the stored code back through swigToEnum, and size reports the native count. The no-argument
 * constructor creates an owned native list, which delete or finalize frees once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class PositioningParameterTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected PositioningParameterTypeVector(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final PositioningParameterTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Only an owning wrapper frees the native list; in either case the address is then zeroed, so
   * later calls to delete do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_PositioningParameterTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return ((obj instanceof PositioningParameterTypeVector) && ((PositioningParameterTypeVector)obj).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiGnssJNI.PositioningParameterTypeVector_size(swigCPtr, this);
  }

  public void add(final PositioningParameterTypeProxy x) {
    WelvavexSsiGnssJNI.PositioningParameterTypeVector_add(swigCPtr, this, x.swigValue());
  }

  /**
   * index is an int while size returns a long; a stored code that matches no constant makes
   * swigToEnum throw IllegalArgumentException.
   */
  public PositioningParameterTypeProxy get(final int index) {
    return PositioningParameterTypeProxy.swigToEnum(WelvavexSsiGnssJNI.PositioningParameterTypeVector_get(swigCPtr, this, index));
  }

  public PositioningParameterTypeVector() {
    this(WelvavexSsiGnssJNI.new_PositioningParameterTypeVector(), true);
  }
}
