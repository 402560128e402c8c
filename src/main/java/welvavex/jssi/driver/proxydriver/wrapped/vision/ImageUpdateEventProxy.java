/*
 * Wraps a native image update event that carries an image capture object, tracking the native
 * address and whether Java must free it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class ImageUpdateEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ImageUpdateEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageUpdateEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        // Freed only when owned; the pointer is zeroed either way, so later delete calls do
        // nothing.
        WelvavexSsiVisionJNI.delete_ImageUpdateEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(
      Object obj) {
    boolean equal = false;
    if(obj instanceof ImageUpdateEventProxy)
      equal = ((ImageUpdateEventProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public ImageUpdateEventProxy(IImageCaptureProxy i) {
    // Creates a native event for the given capture, passing both its address and the Java object,
    // and takes ownership of the new event.
    this(WelvavexSsiVisionJNI.new_ImageUpdateEventProxy(IImageCaptureProxy.getCPtr(i), i), true);
  }

  public IImageCaptureProxy getImage() {
    // Each call returns a new non-owning wrapper, so deleting it never frees the native image.
    // Wrappers returned by separate calls still compare equal when their addresses match.
    return new IImageCaptureProxy(WelvavexSsiVisionJNI.ImageUpdateEventProxy_getImage(swigCPtr, this), false);
  }

}
