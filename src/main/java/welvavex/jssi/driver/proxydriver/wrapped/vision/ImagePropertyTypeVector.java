/*
 * Wraps a native vector of image property types, holding its address in swigCPtr and whether Java
 * owns it in swigCMemOwn. Elements cross the boundary as int codes: add sends swigValue(), and get
 * maps the returned code back through ImagePropertyTypeProxy.swigToEnum, which throws for a code
 * that has no constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class ImagePropertyTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ImagePropertyTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ImagePropertyTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        // Ownership is cleared before the native free and the pointer is zeroed after it, so
        // repeated delete calls, including the one from finalize, free at most once.
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ImagePropertyTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(
      Object obj) {
    boolean equal = false;
    if(obj instanceof ImagePropertyTypeVector)
      equal = ((ImagePropertyTypeVector)obj).swigCPtr == swigCPtr;
    return equal;
  }

  public int hashCode() {
    // Uses the low 32 bits of the address, consistent with equals comparing addresses.
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiVisionJNI.ImagePropertyTypeVector_size(swigCPtr, this);
  }

  public void add(ImagePropertyTypeProxy value) {
    WelvavexSsiVisionJNI.ImagePropertyTypeVector_add(swigCPtr, this, value.swigValue());
  }

  public ImagePropertyTypeProxy get(int index) {
    return ImagePropertyTypeProxy.swigToEnum(WelvavexSsiVisionJNI.ImagePropertyTypeVector_get(swigCPtr, this, index));
  }

  public ImagePropertyTypeVector() {
    // Allocates a native vector that this wrapper owns and later frees in delete.
    this(WelvavexSsiVisionJNI.new_ImagePropertyTypeVector(), true);
  }

}
