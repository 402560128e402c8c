/*
 * Wraps a native camera-specs image property. Besides the usual lifecycle members, it offers a
 * static bridge, getContractProperty, that asks native code for the matching ICameraPropertyProxy
 * and wraps the result without taking ownership.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import com.welvavex.jcontracts.proxy.wrapped.ICameraPropertyProxy;

public class IImagePropertyCameraSpecsProxy extends IImagePropertyProxy {

  private long swigCPtr;

  public IImagePropertyCameraSpecsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.IImagePropertyCameraSpecsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImagePropertyCameraSpecsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Frees the native object only when this wrapper owns it, and clears the flag first so a
    // second call from finalize does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImagePropertyCameraSpecsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IImagePropertyCameraSpecsProxy == false) return false;
		IImagePropertyCameraSpecsProxy ob = (IImagePropertyCameraSpecsProxy)obj;
		if (ob.swigCPtr == this.swigCPtr) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		return (int)swigCPtr;
	}

  public static ICameraPropertyProxy getContractProperty(IImagePropertyCameraSpecsProxy property) {
    // On the Java side this accepts a null property, because getCPtr turns null into pointer 0.
    long cPtr = WelvavexSsiVisionJNI.IImagePropertyCameraSpecsProxy_getContractProperty(IImagePropertyCameraSpecsProxy.getCPtr(property), property);
    // A 0 result becomes null. Ownership false means that deleting the returned wrapper never
    // frees the native object.
    return (cPtr == 0) ? null : new ICameraPropertyProxy(cPtr, false);
  }
}
