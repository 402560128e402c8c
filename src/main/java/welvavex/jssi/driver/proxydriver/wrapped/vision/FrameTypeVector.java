/*
 * Wraps a native vector of frame types held by pointer, storing each entry as its integer value
 * and turning entries read back into FrameTypeProxy constants. The public constructor allocates
 * and owns the native vector, and delete frees it at most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class FrameTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected FrameTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FrameTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing ownership before the native delete and zeroing the pointer after it make repeated
   * calls, such as the later one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_FrameTypeVector(swigCPtr);
      }

      swigCPtr = 0;
    }
  }

  public boolean equals(Object objectJ) {
    if (objectJ instanceof FrameTypeVector) {
      FrameTypeVector obj = (FrameTypeVector) objectJ;
      return (obj.swigCPtr == swigCPtr);
    }
    return false;
  }

  /**
   * Uses the low 32 bits of the pointer, so wrappers equal by pointer share a hash.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiVisionJNI.FrameTypeVector_size(swigCPtr, this);
  }

  public void add(FrameTypeProxy x) {
    WelvavexSsiVisionJNI.FrameTypeVector_add(swigCPtr, this, x.swigValue());
  }

  public FrameTypeProxy get(int i) {
    // An entry outside 0 to 5 makes swigToEnum throw IllegalArgumentException.
    return FrameTypeProxy.swigToEnum(WelvavexSsiVisionJNI.FrameTypeVector_get(swigCPtr, this, i));
  }

  public FrameTypeVector() {
    this(WelvavexSsiVisionJNI.new_FrameTypeVector(), true);
  }

}
