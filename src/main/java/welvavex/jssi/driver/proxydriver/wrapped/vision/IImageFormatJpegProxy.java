/*
 * Wraps a native JPEG format object on top of IImageFormatProxy. The constructor keeps the raw
 * pointer and passes the upcast one to the base. getQuality and setQuality forward to
 * WelvavexSsiVisionJNI, and delete frees the native object only when this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IImageFormatJpegProxy extends IImageFormatProxy {

  private long swigCPtr;

  public IImageFormatJpegProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.IImageFormatJpegProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IImageFormatJpegProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // swigCMemOwn is cleared before the native delete and swigCPtr is zeroed after it, so later
    // calls, including the one from finalize, do nothing here before they reach the base.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IImageFormatJpegProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof IImageFormatJpegProxy == false) return false;
		IImageFormatJpegProxy ob = (IImageFormatJpegProxy)obj;
		if (ob.swigCPtr == this.swigCPtr) return true;
		return false;
	}
	
	@Override
	public int hashCode() {
		return (int)swigCPtr;
	}

  public double getQuality() {
    return WelvavexSsiVisionJNI.IImageFormatJpegProxy_getQuality(swigCPtr, this);
  }

  public void setQuality(double value) {
    // The value goes to native code unchanged; the Java side checks no range.
    WelvavexSsiVisionJNI.IImageFormatJpegProxy_setQuality(swigCPtr, this, value);
  }
}
