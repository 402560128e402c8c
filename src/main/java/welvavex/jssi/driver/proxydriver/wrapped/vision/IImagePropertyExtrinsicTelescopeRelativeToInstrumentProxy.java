/*
 * Wraps a native image property that relates the telescope to the instrument. It overrides
 * getImagePropertyType so that the type code comes from this subclass's native function. Its
 * static getContractProperty turns a wrapper into an
 * IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy that does not own the native object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import com.welvavex.jcontracts.proxy.wrapped.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy;

public class IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy extends IImagePropertyProxy {

  private long swigCPtr;

  public IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Only an owned, non-zero pointer is freed. The flag is cleared before the free, so
    // super.delete, which sees the same field, skips its own native free.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy == false) return false;
		IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy ob = (IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy)obj;
		if (ob.swigCPtr == this.swigCPtr) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		// Truncates the pointer to int, so equal pointers always produce equal hashes, as equals
		// requires.
		return (int)swigCPtr;
	}

  @Override
  public ImagePropertyTypeProxy getImagePropertyType() {
    // swigToEnum maps the int returned by native code to the matching ImagePropertyTypeProxy
    // constant.
    return ImagePropertyTypeProxy.swigToEnum(WelvavexSsiVisionJNI.IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy_getImagePropertyType(swigCPtr, this));
  }

  public static IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy getContractProperty(IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy property) {
    // getCPtr sends a null property as pointer 0, so null causes no Java-side exception here.
    long cPtr = WelvavexSsiVisionJNI.IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy_getContractProperty(IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy.getCPtr(property), property);
    // A 0 result becomes null. Otherwise the new wrapper does not own the native contract
    // property, so deleting it frees nothing.
    return (cPtr == 0) ? null : new IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy(cPtr, false);
  }
}
