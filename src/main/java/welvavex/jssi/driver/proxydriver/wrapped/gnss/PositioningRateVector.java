/*
 * Wraps a native list of position-rate codes in the same way as the parameter-type list: add
 * passes PositionRateProxy codes in, get maps them back with swigToEnum, and size asks the native
 * side for the count.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class PositioningRateVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected PositioningRateVector(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final PositioningRateVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native list only when this wrapper owns it, then zeroes the address, so a second
   * delete or the finalizer does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_PositioningRateVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return ((obj instanceof PositioningRateVector) && ((PositioningRateVector)obj).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiGnssJNI.PositioningRateVector_size(swigCPtr, this);
  }

  public void add(final PositionRateProxy x) {
    WelvavexSsiGnssJNI.PositioningRateVector_add(swigCPtr, this, x.swigValue());
  }

  /**
   * Throws IllegalArgumentException through swigToEnum if the native list holds a code that no
   * PositionRateProxy constant uses.
   */
  public PositionRateProxy get(final int index) {
    return PositionRateProxy.swigToEnum(WelvavexSsiGnssJNI.PositioningRateVector_get(swigCPtr, this, index));
  }

  public PositioningRateVector() {
    this(WelvavexSsiGnssJNI.new_PositioningRateVector(), true);
  }
}
