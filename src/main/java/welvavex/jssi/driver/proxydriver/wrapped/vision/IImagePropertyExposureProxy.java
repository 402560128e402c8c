/*
 * Wraps a native exposure image property. Its getExposure fetches the linked exposure object from
 * native code and returns it as an IExposureProxy that does not own it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IImagePropertyExposureProxy extends IImagePropertyProxy {

  private long swigCPtr;

  public IImagePropertyExposureProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.IImagePropertyExposureProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImagePropertyExposureProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // The ownership flag is cleared before the native free and the pointer is zeroed afterwards,
    // so this method frees the object at most once no matter how often it is called.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImagePropertyExposureProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IImagePropertyExposureProxy == false) return false;
		IImagePropertyExposureProxy ob = (IImagePropertyExposureProxy)obj;
		if (ob.swigCPtr == this.swigCPtr) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		return (int)swigCPtr;
	}

  public IExposureProxy getExposure() {
    long cPtr = WelvavexSsiVisionJNI.IImagePropertyExposureProxy_getExposure(swigCPtr, this);
    // A 0 pointer maps to null, so callers must check the result. The returned wrapper does not
    // own the object, so deleting it leaves the native exposure untouched.
    return (cPtr == 0) ? null : new IExposureProxy(cPtr, false);
  }
}
