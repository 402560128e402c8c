/*
 * Base Java handle for native image-format objects. It holds the raw pointer and the ownership
 * flag, which subclasses also read and clear. getFormatType maps the native format code to
 * ImageFormatTypeProxy.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IImageFormatProxy {

  /**
   * Protected so that a subclass delete can clear it before calling this class's delete, which
   * then skips the native free for an object the subclass already released.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public IImageFormatProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImageFormatProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A zero pointer means the handle was already deleted or never set, and then the method does
    // nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImageFormatProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IImageFormatProxy == false) return false;
		IImageFormatProxy ob = (IImageFormatProxy)obj;
		if (ob.swigCPtr == this.swigCPtr) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		return (int)swigCPtr;
	}

  public ImageFormatTypeProxy getFormatType() {
    return ImageFormatTypeProxy.swigToEnum(WelvavexSsiVisionJNI.IImageFormatProxy_getFormatType(swigCPtr, this));
  }
}
