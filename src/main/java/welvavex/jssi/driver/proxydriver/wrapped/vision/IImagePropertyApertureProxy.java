/*
 * Wraps a native aperture image property with the same pointer, upcast and ownership scheme as the
 * other IImagePropertyProxy subclasses. getFocalNumber reads its value from native code through
 * the pointer stored for this subclass.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IImagePropertyApertureProxy extends IImagePropertyProxy {

  private long swigCPtr;

  public IImagePropertyApertureProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.IImagePropertyApertureProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImagePropertyApertureProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // The ownership flag is cleared before the native free and the pointer is zeroed afterwards,
    // so repeated calls free the object at most once; super.delete then finds ownership already
    // cleared.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImagePropertyApertureProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IImagePropertyApertureProxy == false) return false;
		IImagePropertyApertureProxy ob = (IImagePropertyApertureProxy)obj;
		if (ob.swigCPtr == this.swigCPtr) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		return (int)swigCPtr;
	}

  public double getFocalNumber() {
    // This uses the subclass pointer, not the upcast one kept by the base class.
    return WelvavexSsiVisionJNI.IImagePropertyApertureProxy_getFocalNumber(swigCPtr, this);
  }
}
