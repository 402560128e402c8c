/*
 * Wraps a native image property that relates the camera to the telescope. It overrides
 * getImagePropertyType to read the type code through its own native entry point. Its static
 * getContractProperty turns a wrapper into an
 * IExtrinsicCameraRelativeToTelescopeImagePropertyProxy that does not own the native object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import com.welvavex.jcontracts.proxy.wrapped.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy;

public class IImagePropertyExtrinsicCameraRelativeToTelescopeProxy extends IImagePropertyProxy {

  private long swigCPtr;

  public IImagePropertyExtrinsicCameraRelativeToTelescopeProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.IImagePropertyExtrinsicCameraRelativeToTelescopeProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImagePropertyExtrinsicCameraRelativeToTelescopeProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Frees natively only when owned; the flag is cleared first and the pointer zeroed, so
    // finalize after an explicit delete does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImagePropertyExtrinsicCameraRelativeToTelescopeProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IImagePropertyExtrinsicCameraRelativeToTelescopeProxy == false) return false;
		IImagePropertyExtrinsicCameraRelativeToTelescopeProxy ob = (IImagePropertyExtrinsicCameraRelativeToTelescopeProxy)obj;
		if (ob.swigCPtr == this.swigCPtr) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		// The 64-bit pointer is cut to its low 32 bits. For example, pointers 0x100000010 and 0x10
		// both hash to 16, which equals still tells apart.
		return (int)swigCPtr;
	}

  @Override
  public ImagePropertyTypeProxy getImagePropertyType() {
    // The type code is read through this subclass's own native function, and swigToEnum maps the
    // code to an ImagePropertyTypeProxy constant.
    return ImagePropertyTypeProxy.swigToEnum(WelvavexSsiVisionJNI.IImagePropertyExtrinsicCameraRelativeToTelescopeProxy_getImagePropertyType(swigCPtr, this));
  }

  public static IExtrinsicCameraRelativeToTelescopeImagePropertyProxy getContractProperty(IImagePropertyExtrinsicCameraRelativeToTelescopeProxy property) {
    // A null property reaches native code as pointer 0 by way of getCPtr.
    long cPtr = WelvavexSsiVisionJNI.IImagePropertyExtrinsicCameraRelativeToTelescopeProxy_getContractProperty(IImagePropertyExtrinsicCameraRelativeToTelescopeProxy.getCPtr(property), property);
    // A 0 result becomes null. The wrapper is built with ownership false, so deleting it does not
    // free the native contract property.
    return (cPtr == 0) ? null : new IExtrinsicCameraRelativeToTelescopeImagePropertyProxy(cPtr, false);
  }
}
