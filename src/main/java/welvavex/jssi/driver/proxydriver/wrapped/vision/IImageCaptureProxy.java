/*
 * Wraps a native image-capture object in a Java handle. The constructor keeps the raw pointer for
 * this type and gives ICaptureProxy an upcast pointer. Each accessor passes that raw pointer and
 * this object to WelvavexSsiVisionJNI. delete frees the native object at most once. Property and
 * capture wrappers returned from here are built with ownership false, so freeing their native
 * memory is left to its owner. getIImageCapture turns a generic capture handle into this type and
 * returns null when the native call yields 0.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IImageCaptureProxy extends ICaptureProxy {

	  /**
	   * Raw native pointer for this exact type. It becomes 0 after delete, which is also the value
	   * getCPtr reports for a null wrapper.
	   */
	  private long swigCPtr;

	  public IImageCaptureProxy(long cPtr, boolean cMemoryOwn) {
	    // The base class receives the upcast pointer, which may differ from cPtr, so the base and
	    // this subclass each hold their own view of the same native object.
	    super(WelvavexSsiVisionJNI.IImageCaptureProxy_SWIGUpcast(cPtr), cMemoryOwn);
	    swigCPtr = cPtr;
	  }

	  public static long getCPtr(IImageCaptureProxy obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  @Override
	  protected void finalize() {
	    delete();
	  }

	  @Override
	  public synchronized void delete() {
	    // Only an owned pointer is freed natively. The ownership flag is cleared first, so a
	    // repeated call (for example from finalize after an explicit delete) cannot free the
	    // object twice; super.delete then clears the base pointer.
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        WelvavexSsiVisionJNI.delete_IImageCaptureProxy(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	    super.delete();
	  }

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof IImageCaptureProxy == false)
				return false;
			IImageCaptureProxy ob = (IImageCaptureProxy) obj;
			// Two wrappers are equal when they hold the same native pointer, even if they are
			// distinct Java objects.
			if (ob.swigCPtr == this.swigCPtr)
				return true;
			return false;
		}

		@Override
		public int hashCode() {
			return (int) swigCPtr;
		}

  public int getStreamLength() {
    return WelvavexSsiVisionJNI.IImageCaptureProxy_getStreamLength(swigCPtr, this);
  }

  public int getStream(byte[] imageStream) {
    return WelvavexSsiVisionJNI.IImageCaptureProxy_getStream(swigCPtr, this, imageStream);
  }

  public long getWidth() {
    return WelvavexSsiVisionJNI.IImageCaptureProxy_getWidth(swigCPtr, this);
  }

  public long getHeight() {
    return WelvavexSsiVisionJNI.IImageCaptureProxy_getHeight(swigCPtr, this);
  }

  public ImageFormatTypeProxy getFormat() {
    // The native int code is mapped back to an ImageFormatTypeProxy constant by swigToEnum.
    return ImageFormatTypeProxy.swigToEnum(WelvavexSsiVisionJNI.IImageCaptureProxy_getFormat(swigCPtr, this));
  }

  public long getTimeStamp() {
    return WelvavexSsiVisionJNI.IImageCaptureProxy_getTimeStamp(swigCPtr, this);
  }

  public boolean hasProperty(ImagePropertyTypeProxy type) {
    // type is dereferenced for swigValue, so a null type throws NullPointerException before any
    // native call is made.
    return WelvavexSsiVisionJNI.IImageCaptureProxy_hasProperty(swigCPtr, this, type.swigValue());
  }

  public IImagePropertyProxy getProperty(ImagePropertyTypeProxy type) {
    long cPtr = WelvavexSsiVisionJNI.IImageCaptureProxy_getProperty(swigCPtr, this, type.swigValue());
    return (cPtr == 0) ? null : new IImagePropertyProxy(cPtr, false);
  }

  public static IImageCaptureProxy getIImageCapture(ICaptureProxy capture) {
    long cPtr = WelvavexSsiVisionJNI.IImageCaptureProxy_getIImageCapture(ICaptureProxy.getCPtr(capture), capture);
    // ICaptureProxy.getCPtr turns a null capture into pointer 0.
    return (cPtr == 0) ? null : new IImageCaptureProxy(cPtr, false);
  }
}
