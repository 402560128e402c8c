/*
 * Wraps a native vector of resolution settings, exchanging ResolutionProxy values as their int
 * codes. delete frees the native vector at most once, and only if this wrapper owns it; finalize
 * calls delete as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class ResolutionVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ResolutionVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResolutionVector obj) {
    // A null wrapper maps to address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        // Ownership is dropped before freeing, so a second delete cannot free again.
        WelvavexSsiVisionJNI.delete_ResolutionVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(
      Object obj) {
    boolean equal = false;
    if(obj instanceof ResolutionVector)
      equal = ((ResolutionVector)obj).swigCPtr == swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiVisionJNI.ResolutionVector_size(swigCPtr, this);
  }

  public void add(ResolutionProxy value) {
    WelvavexSsiVisionJNI.ResolutionVector_add(swigCPtr, this, value.swigValue());
  }

  public ResolutionProxy get(int index) {
    // Throws IllegalArgumentException if the native side returns a code that no ResolutionProxy
    // has.
    return ResolutionProxy.swigToEnum(WelvavexSsiVisionJNI.ResolutionVector_get(swigCPtr, this, index));
  }

  public ResolutionVector() {
    this(WelvavexSsiVisionJNI.new_ResolutionVector(), true);
  }

}
