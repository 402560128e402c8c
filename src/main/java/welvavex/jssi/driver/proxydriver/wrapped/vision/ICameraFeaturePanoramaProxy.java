package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * The ICameraFeaturePanoramaProxy class provides control
 * functions for a panoramic imaging camera.
 */
public class ICameraFeaturePanoramaProxy extends ICameraFeatureProxy {
  private long swigCPtr;

  public ICameraFeaturePanoramaProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.ICameraFeaturePanoramaProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICameraFeaturePanoramaProxy obj) {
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
        WelvavexSsiVisionJNI.delete_ICameraFeaturePanoramaProxy(swigCPtr);
      }

      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object objectJ) {
    if (objectJ instanceof ICameraFeaturePanoramaProxy) {
      ICameraFeaturePanoramaProxy obj = (ICameraFeaturePanoramaProxy) objectJ;
      return (obj.swigCPtr == swigCPtr);
    }
    return false;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Starts a panoramic image capture with the given parameters.
   * @param obj the IPanoramicCaptureParameterVector
   */
  public void startPanorama(IPanoramicCaptureParameterVector obj) {
    WelvavexSsiVisionJNI.ICameraFeaturePanoramaProxy_startPanorama(swigCPtr, this, IPanoramicCaptureParameterVector.getCPtr(obj), obj);
  }

  /**
   * Stops the currently running panoramic image capture.
   */
  public void stopPanorama() {
    WelvavexSsiVisionJNI.ICameraFeaturePanoramaProxy_stopPanorama(swigCPtr, this);
  }

  /**
   * Suspends a running panoramic image capture.
   */
  public void suspendPanorama() {
    WelvavexSsiVisionJNI.ICameraFeaturePanoramaProxy_suspendPanorama(swigCPtr, this);
  }

  /**
   * Resumes a suspended panoramic image capture.
   */
  public void resumePanorama() {
    WelvavexSsiVisionJNI.ICameraFeaturePanoramaProxy_resumePanorama(swigCPtr, this);
  }

}
