/*
 * Wraps a native vector of frame rates held by pointer, storing each entry as its integer value
 * and turning entries read back into FrameRateProxy constants. The public constructor allocates
 * the native vector and owns it, and delete frees it at most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class FrameRateVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected FrameRateVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FrameRateVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the pointer is zeroed afterwards, so a
   * second call, including the one from finalize, does nothing; a non-owning wrapper only drops
   * its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_FrameRateVector(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public boolean equals(Object objectJ) {
    if (objectJ instanceof FrameRateVector) {
      FrameRateVector obj = (FrameRateVector) objectJ;
      return (obj.swigCPtr == swigCPtr);
    }
    return false;
  }

  /**
   * Keeps the low 32 bits of the pointer, consistent with equals comparing pointers.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiVisionJNI.FrameRateVector_size(swigCPtr, this);
  }

  public void add(FrameRateProxy x) {
    WelvavexSsiVisionJNI.FrameRateVector_add(swigCPtr, this, x.swigValue());
  }

  public FrameRateProxy get(int i) {
    // Throws IllegalArgumentException through swigToEnum if the native entry matches no constant.
    return FrameRateProxy.swigToEnum(WelvavexSsiVisionJNI.FrameRateVector_get(swigCPtr, this, i));
  }

  public FrameRateVector() {
    this(WelvavexSsiVisionJNI.new_FrameRateVector(), true);
  }

}
