package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * The ICameraFeatureImageProxy class provides a set of functions
 * to capture controlled images.
 */
public class ICameraFeatureImageProxy extends ICameraFeatureProxy {
  private long swigCPtr;

  public ICameraFeatureImageProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.ICameraFeatureImageProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICameraFeatureImageProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ICameraFeatureImageProxy(swigCPtr);
      }

      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object objectJ) {
    if (objectJ instanceof ICameraFeatureImageProxy) {
      ICameraFeatureImageProxy obj = (ICameraFeatureImageProxy) objectJ;
      return (obj.swigCPtr == swigCPtr);
    }
    return false;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Captures one image.
   * @return the ICaptureProxy, or null if none was returned
   */
  public ICaptureProxy captureImage() {
    long cPtr = WelvavexSsiVisionJNI.ICameraFeatureImageProxy_captureImage__SWIG_0(swigCPtr, this);
    return (cPtr == 0) ? null : new ICaptureProxy(cPtr, false);
  }

  /**
   * Captures one image with the given capture parameters.
   * @param captureQueue the ICaptureParameterVector
   * @return the ICaptureProxy, or null if none was returned
   */
  public ICaptureProxy captureImage(ICaptureParameterVector captureQueue) {
    long cPtr = WelvavexSsiVisionJNI.ICameraFeatureImageProxy_captureImage__SWIG_1(swigCPtr, this, ICaptureParameterVector.getCPtr(captureQueue), captureQueue);
    return (cPtr == 0) ? null : new ICaptureProxy(cPtr, false);
  }

}
