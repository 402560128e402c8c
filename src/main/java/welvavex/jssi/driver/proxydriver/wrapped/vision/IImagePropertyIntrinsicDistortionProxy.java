/*
 * Wraps a native intrinsic-distortion image property with the same pointer, upcast and ownership
 * handling as the sibling property wrappers. Its static getContractProperty asks native code for
 * the matching IIntrinsicDistortionImagePropertyProxy and wraps it without ownership.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import com.welvavex.jcontracts.proxy.wrapped.IIntrinsicDistortionImagePropertyProxy;

public class IImagePropertyIntrinsicDistortionProxy extends IImagePropertyProxy {

  private long swigCPtr;

  public IImagePropertyIntrinsicDistortionProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.IImagePropertyIntrinsicDistortionProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImagePropertyIntrinsicDistortionProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // The native free happens only when this wrapper owns the object. Clearing the flag and
    // zeroing the pointer make later calls, including the one from finalize, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImagePropertyIntrinsicDistortionProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IImagePropertyIntrinsicDistortionProxy == false) return false;
		IImagePropertyIntrinsicDistortionProxy ob = (IImagePropertyIntrinsicDistortionProxy)obj;
		if (ob.swigCPtr == this.swigCPtr) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		return (int)swigCPtr;
	}

  public static IIntrinsicDistortionImagePropertyProxy getContractProperty(IImagePropertyIntrinsicDistortionProxy property) {
    // A null property reaches native code as pointer 0, because getCPtr maps null to 0.
    long cPtr = WelvavexSsiVisionJNI.IImagePropertyIntrinsicDistortionProxy_getContractProperty(IImagePropertyIntrinsicDistortionProxy.getCPtr(property), property);
    // A 0 result becomes null. The returned wrapper does not own its native object, so deleting it
    // never frees that object.
    return (cPtr == 0) ? null : new IIntrinsicDistortionImagePropertyProxy(cPtr, false);
  }
}
