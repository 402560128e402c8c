/*
 * Java handle to a native vector of doubles. Size, add and get each forward swigCPtr to
 * WelvavexSsiCommonJNI, and the no-argument constructor creates an owned native vector.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class DoubleVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public DoubleVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DoubleVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Native memory is freed only when owned. Ownership is dropped before the call so repeated
   * delete or finalize is harmless, and the pointer always ends at zero.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_DoubleVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Two wrappers count as equal exactly when they point at the same native vector.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof DoubleVector) equal = ((DoubleVector)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.DoubleVector_size(swigCPtr, this);
  }

  public void add(double x) {
    WelvavexSsiCommonJNI.DoubleVector_add(swigCPtr, this, x);
  }

  public double get(int i) {
    return WelvavexSsiCommonJNI.DoubleVector_get(swigCPtr, this, i);
  }

  public DoubleVector() {
    this(WelvavexSsiCommonJNI.new_DoubleVector(), true);
  }

}
