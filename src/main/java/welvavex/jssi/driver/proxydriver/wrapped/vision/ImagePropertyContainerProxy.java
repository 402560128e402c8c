/*
 * Wraps a native container of image properties keyed by ImagePropertyTypeProxy, using the same
 * pointer and ownership rules as the other proxies. The no-argument constructor allocates and owns
 * the native container, and delete frees it only while this object owns it. Lookups pass the
 * enum's int value to native code.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class ImagePropertyContainerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ImagePropertyContainerProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImagePropertyContainerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ImagePropertyContainerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    if (obj instanceof ImagePropertyContainerProxy)
      return ((ImagePropertyContainerProxy) obj).swigCPtr == this.swigCPtr;
    else
      return false;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public ImagePropertyContainerProxy() {
    this(WelvavexSsiVisionJNI.new_ImagePropertyContainerProxy(), true);
  }

  /**
   * The returned vector wrapper is marked as owner, so deleting it frees the native list.
   */
  public ImagePropertyTypeVector listSupportedPropertyTypes() {
    return new ImagePropertyTypeVector(WelvavexSsiVisionJNI.ImagePropertyContainerProxy_listSupportedPropertyTypes(swigCPtr, this), true);
  }

  /**
   * A null propertyType throws NullPointerException at the swigValue call, before reaching native
   * code.
   */
  public boolean hasProperty(ImagePropertyTypeProxy propertyType) {
    return WelvavexSsiVisionJNI.ImagePropertyContainerProxy_hasProperty(swigCPtr, this, propertyType.swigValue());
  }

  public IImagePropertyProxy getProperty(ImagePropertyTypeProxy propertyType) {
    // The wrapper does not own the result, so deleting it leaves the property in the container; a
    // zero pointer means no such property and yields null.
    long cPtr = WelvavexSsiVisionJNI.ImagePropertyContainerProxy_getProperty(swigCPtr, this, propertyType.swigValue());
    return (cPtr == 0) ? null : new IImagePropertyProxy(cPtr, false);
  }

  public void addProperty(IImagePropertyProxy property) {
    WelvavexSsiVisionJNI.ImagePropertyContainerProxy_addProperty(swigCPtr, this, IImagePropertyProxy.getCPtr(property), property);
  }

}
