/*
 * Wraps a native exposure-compensation image property with the same pointer, upcast and ownership
 * rules as the sibling property wrappers. getExposureValue returns a double read from native code.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IImagePropertyExposureCompensationProxy extends IImagePropertyProxy {

  private long swigCPtr;

  public IImagePropertyExposureCompensationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.IImagePropertyExposureCompensationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImagePropertyExposureCompensationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // The native free happens only for an owned, non-zero pointer. Clearing the flag first keeps
    // the call from finalize from freeing the object a second time.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImagePropertyExposureCompensationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IImagePropertyExposureCompensationProxy == false) return false;
		IImagePropertyExposureCompensationProxy ob = (IImagePropertyExposureCompensationProxy)obj;
		if (ob.swigCPtr == this.swigCPtr) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		return (int)swigCPtr;
	}

  public double getExposureValue() {
    // Passing this along with the pointer keeps the Java wrapper reachable while the native call
    // runs.
    return WelvavexSsiVisionJNI.IImagePropertyExposureCompensationProxy_getExposureValue(swigCPtr, this);
  }
}
