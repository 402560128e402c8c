package welvavex.jssi.driver.proxydriver.wrapped.vision;

/**
 * The ICameraFeatureFocusProxy class provides a set of functions to
 * control the focus state of a camera.
 */
public class ICameraFeatureFocusProxy extends ICameraFeatureProxy {
  private long swigCPtr;

  public ICameraFeatureFocusProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICameraFeatureFocusProxy obj) {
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
        WelvavexSsiVisionJNI.delete_ICameraFeatureFocusProxy(swigCPtr);
      }

      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object objectJ) {
    if (objectJ instanceof ICameraFeatureFocusProxy) {
      ICameraFeatureFocusProxy obj = (ICameraFeatureFocusProxy) objectJ;
      return (obj.swigCPtr == swigCPtr);
    }
    return false;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * Registers the given listener.
   * @param l the IFocusStateChangedListenerProxy
   */
  public void addFocusStateChangedListener(IFocusStateChangedListenerProxy l) {
    WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_addFocusStateChangedListener(swigCPtr, this, IFocusStateChangedListenerProxy.getCPtr(l), l);
  }

  /**
   * Unregisters the given listener.
   * @param l the IFocusStateChangedListenerProxy
   */
  public void removeFocusStateChangedListener(IFocusStateChangedListenerProxy l) {
    WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_removeFocusStateChangedListener(swigCPtr, this, IFocusStateChangedListenerProxy.getCPtr(l), l);
  }

  /**
   * Returns the current focus state of the camera.
   * @return the current FocusStateProxy
   */
  public FocusStateProxy getCurrentFocusState() {
    return FocusStateProxy.swigToEnum(WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_getCurrentFocusState(swigCPtr, this));
  }

  /**
   * Checks if this camera is capable of focusing to a pixel.
   * @return true if this camera is capable of focusing to a pixel
   */
  public boolean canFocusToPixel() {
    return WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_canFocusToPixel(swigCPtr, this);
  }

  /**
   * Focuses the camera to the given pixel.
   * @param dirX Horizontal pixel coordinate.
   * @param dirY Vertical pixel coordinate.
   * @param focusDistance The focus distance.
   */
  public void focusToPixel(double dirX, double dirY, double focusDistance) {
    WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_focusToPixel(swigCPtr, this, dirX, dirY, focusDistance);
  }

  /**
   * Sets the focus of the camera to the given distance.
   * @param focusDistance The focus distance.
   */
  public void focusToDistance(double focusDistance) {
    WelvavexSsiVisionJNI.ICameraFeatureFocusProxy_focusToDistance(swigCPtr, this, focusDistance);
  }

}
