/*
 * Wraps a native image property, frees it when owning, and reports its kind as a Java enum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IImagePropertyProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IImagePropertyProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImagePropertyProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owning; the address is zeroed either way, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImagePropertyProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IImagePropertyProxy) && ((IImagePropertyProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * The native integer is mapped to ImagePropertyTypeProxy by swigToEnum.
   */
  public ImagePropertyTypeProxy getImagePropertyType() {
    return ImagePropertyTypeProxy.swigToEnum(WelvavexSsiVisionJNI.IImagePropertyProxy_getImagePropertyType(swigCPtr, this));
  }
}
