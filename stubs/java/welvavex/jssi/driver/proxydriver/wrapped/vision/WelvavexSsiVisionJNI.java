package welvavex.jssi.driver.proxydriver.wrapped.vision;

import static welvavex.jssi.driver.proxydriver.wrapped.NativeObjects.*;

/**
 * Stands in for the JNI class of the receiver SDK's native vision module, a device's library that
 * can't be had. Each native object is a handle into NativeObjects: constructors make one, setters
 * store, getters read back, vectors hold their items and delete frees. Calls that would reach an
 * instrument answer as a device with nothing attached: no supported types, nothing supported, and
 * a NotConnectedException for the rest.
 */
public final class WelvavexSsiVisionJNI {
  private static final String P = "welvavex.jssi.driver.proxydriver.wrapped.vision.";

  public static void CameraInformationVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int CameraInformationVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long CameraInformationVector_size(long a0, Object a1) { return size(a0); }
  public static void CaptureParameterTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int CaptureParameterTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long CaptureParameterTypeVector_size(long a0, Object a1) { return size(a0); }
  /**
   * These enum getters return fixed numbers written here, whereas a SWIG JNI class declares them
   * native and reads each value from the compiled library; code that relies on the numbers
   * reflects this class only.
   */
  public static int FDT_UNKNOWN_get() { return 0; }
  public static int FR_Fps05_get() { return 0; }
  public static int FR_Fps10_get() { return 1; }
  public static int FR_Fps15_get() { return 2; }
  public static int FR_Fps20_get() { return 3; }
  public static int FR_Fps25_get() { return 4; }
  public static int FocusStateChangedEventProxy_getState(long a0, Object a1) { return i(a0, "state"); }
  public static void FrameRateVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int FrameRateVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long FrameRateVector_size(long a0, Object a1) { return size(a0); }
  public static void FrameTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int FrameTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long FrameTypeVector_size(long a0, Object a1) { return size(a0); }
  public static long ICameraFeatureFocusProxy_SWIGUpcast(long a0) { return a0; }
  public static void ICameraFeatureFocusProxy_addFocusStateChangedListener(long a0, Object a1, long a2, Object a3) { listen(a0, "focusstatechanged", a2, true); }
  public static boolean ICameraFeatureFocusProxy_canFocusToPixel(long a0, Object a1) { return false; }
  public static void ICameraFeatureFocusProxy_focusToDistance(long a0, Object a1, double a2) { throw detached(); }
  public static void ICameraFeatureFocusProxy_focusToPixel(long a0, Object a1, double a2, double a3, double a4) { throw detached(); }
  public static int ICameraFeatureFocusProxy_getCurrentFocusState(long a0, Object a1) { return i(a0, "currentfocusstate"); }
  public static void ICameraFeatureFocusProxy_removeFocusStateChangedListener(long a0, Object a1, long a2, Object a3) { listen(a0, "focusstatechanged", a2, false); }
  public static long ICameraFeatureImageProxy_SWIGUpcast(long a0) { return a0; }
  public static long ICameraFeatureImageProxy_captureImage__SWIG_0(long a0, Object a1) { throw detached(); }
  public static long ICameraFeatureImageProxy_captureImage__SWIG_1(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static long ICameraFeaturePanoramaProxy_SWIGUpcast(long a0) { return a0; }
  public static void ICameraFeaturePanoramaProxy_resumePanorama(long a0, Object a1) { throw detached(); }
  public static void ICameraFeaturePanoramaProxy_startPanorama(long a0, Object a1, long a2, Object a3) { throw detached(); }
  public static void ICameraFeaturePanoramaProxy_stopPanorama(long a0, Object a1) { throw detached(); }
  public static void ICameraFeaturePanoramaProxy_suspendPanorama(long a0, Object a1) { throw detached(); }
  /**
   * The empty body leaves ownership unchanged, whereas SWIG's generated change_ownership hands the
   * native director's memory to or from the Java object.
   */
  public static void IFocusStateChangedListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void IFocusStateChangedListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void IFocusStateChangedListenerProxy_onFocusStateChanged(long a0, Object a1, long a2, Object a3) {  }
  public static long IImageCaptureProxy_SWIGUpcast(long a0) { return a0; }
  public static int IImageCaptureProxy_getFormat(long a0, Object a1) { return i(a0, "format"); }
  public static long IImageCaptureProxy_getHeight(long a0, Object a1) { return l(a0, "height"); }
  public static long IImageCaptureProxy_getIImageCapture(long a0, Object a1) { return cast(a0, "welvavex.jssi.driver.proxydriver.wrapped.vision.IImageCaptureProxy"); }
  public static long IImageCaptureProxy_getProperty(long a0, Object a1, int a2) { return find(l(a0, "properties"), "imagepropertytype", a2); }
  public static int IImageCaptureProxy_getStream(long a0, Object a1, byte[] a2) { throw detached(); }
  public static int IImageCaptureProxy_getStreamLength(long a0, Object a1) { return i(a0, "streamlength"); }
  public static long IImageCaptureProxy_getTimeStamp(long a0, Object a1) { return l(a0, "timestamp"); }
  public static long IImageCaptureProxy_getWidth(long a0, Object a1) { return l(a0, "width"); }
  public static boolean IImageCaptureProxy_hasProperty(long a0, Object a1, int a2) { return find(l(a0, "properties"), "imagepropertytype", a2) != 0; }
  public static long IImageFormatJpegProxy_SWIGUpcast(long a0) { return a0; }
  public static double IImageFormatJpegProxy_getQuality(long a0, Object a1) { return d(a0, "quality"); }
  public static void IImageFormatJpegProxy_setQuality(long a0, Object a1, double a2) { put(a0, "quality", a2); }
  public static int IImageFormatProxy_getFormatType(long a0, Object a1) { return i(a0, "formattype"); }
  public static long IImagePropertyApertureProxy_SWIGUpcast(long a0) { return a0; }
  public static double IImagePropertyApertureProxy_getFocalNumber(long a0, Object a1) { return d(a0, "focalnumber"); }
  public static long IImagePropertyCameraSpecsProxy_SWIGUpcast(long a0) { return a0; }
  public static long IImagePropertyCameraSpecsProxy_getContractProperty(long a0, Object a1) { return cast(a0, "com.welvavex.jcontracts.proxy.wrapped.ICameraPropertyProxy"); }
  public static long IImagePropertyCaptureProxy_SWIGUpcast(long a0) { return a0; }
  public static long IImagePropertyExposureCompensationProxy_SWIGUpcast(long a0) { return a0; }
  public static double IImagePropertyExposureCompensationProxy_getExposureValue(long a0, Object a1) { return d(a0, "exposurevalue"); }
  public static long IImagePropertyExposureProxy_SWIGUpcast(long a0) { return a0; }
  public static long IImagePropertyExposureProxy_getExposure(long a0, Object a1) { return l(a0, "exposure"); }
  public static long IImagePropertyExtrinsicCameraRelativeToTelescopeProxy_SWIGUpcast(long a0) { return a0; }
  public static long IImagePropertyExtrinsicCameraRelativeToTelescopeProxy_getContractProperty(long a0, Object a1) { return cast(a0, "com.welvavex.jcontracts.proxy.wrapped.IExtrinsicCameraRelativeToTelescopeImagePropertyProxy"); }
  public static int IImagePropertyExtrinsicCameraRelativeToTelescopeProxy_getImagePropertyType(long a0, Object a1) { return i(a0, "imagepropertytype"); }
  public static long IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy_SWIGUpcast(long a0) { return a0; }
  public static long IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy_getContractProperty(long a0, Object a1) { return cast(a0, "com.welvavex.jcontracts.proxy.wrapped.IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy"); }
  public static int IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy_getImagePropertyType(long a0, Object a1) { return i(a0, "imagepropertytype"); }
  public static long IImagePropertyIntrinsicDistortionProxy_SWIGUpcast(long a0) { return a0; }
  public static long IImagePropertyIntrinsicDistortionProxy_getContractProperty(long a0, Object a1) { return cast(a0, "com.welvavex.jcontracts.proxy.wrapped.IIntrinsicDistortionImagePropertyProxy"); }
  public static int IImagePropertyProxy_getImagePropertyType(long a0, Object a1) { return i(a0, "imagepropertytype"); }
  public static long ISsiVisionProxy_CreateFrameDecoder(long a0, Object a1, int a2) { throw detached(); }
  public static long ISsiVisionProxy_SWIGUpcast(long a0) { return a0; }
  public static long ISsiVisionProxy_getCamera(long a0, Object a1, int a2) { throw detached(); }
  public static boolean ISsiVisionProxy_hasCamera(long a0, Object a1, int a2) { return false; }
  public static long ISsiVisionProxy_listAvailableCameras(long a0, Object a1) { return make(P + "CameraInformationVector"); }
  public static void IVideoStreamingUpdateListenerProxy_change_ownership(Object a0, long a1, boolean a2) {  }
  public static void IVideoStreamingUpdateListenerProxy_director_connect(Object a0, long a1, boolean a2, boolean a3) { connect(a1, a0); }
  public static void IVideoStreamingUpdateListenerProxy_videoStreamigUpdate(long a0, Object a1, long a2, Object a3) {  }
  public static void ImagePropertyContainerProxy_addProperty(long a0, Object a1, long a2, Object a3) { add(vector(a0, "properties"), a2); }
  public static long ImagePropertyContainerProxy_getProperty(long a0, Object a1, int a2) { return find(l(a0, "properties"), "imagepropertytype", a2); }
  public static boolean ImagePropertyContainerProxy_hasProperty(long a0, Object a1, int a2) { return find(l(a0, "properties"), "imagepropertytype", a2) != 0; }
  public static long ImagePropertyContainerProxy_listSupportedPropertyTypes(long a0, Object a1) { return types(a0, "properties", "imagepropertytype", P + "ImagePropertyTypeVector"); }
  public static void ImagePropertyTypeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int ImagePropertyTypeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long ImagePropertyTypeVector_size(long a0, Object a1) { return size(a0); }
  public static long ImageUpdateEventProxy_getImage(long a0, Object a1) { return l(a0, "image"); }
  public static void ResolutionVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int ResolutionVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long ResolutionVector_size(long a0, Object a1) { return size(a0); }
  public static void StringVectorVision_add(long a0, Object a1, String a2) { add(a0, a2); }
  public static String StringVectorVision_get(long a0, Object a1, int a2) { return sa(a0, a2); }
  public static long StringVectorVision_size(long a0, Object a1) { return size(a0); }
  public static int VSM_RTP_get() { return 1; }
  public static int VSM_UDP_get() { return 0; }
  public static void VideoStreamModeVector_add(long a0, Object a1, int a2) { add(a0, a2); }
  public static int VideoStreamModeVector_get(long a0, Object a1, int a2) { return ia(a0, a2); }
  public static long VideoStreamModeVector_size(long a0, Object a1) { return size(a0); }
  public static long VideoStreamingUpdateEventProxy_getImageCapture(long a0, Object a1) { return l(a0, "imagecapture"); }
  public static void delete_CameraInformationVector(long a0) { free(a0); }
  public static void delete_CaptureParameterTypeVector(long a0) { free(a0); }
  public static void delete_FocusStateChangedEventProxy(long a0) { free(a0); }
  public static void delete_FrameRateVector(long a0) { free(a0); }
  public static void delete_FrameTypeVector(long a0) { free(a0); }
  public static void delete_ICameraFeatureFocusProxy(long a0) { free(a0); }
  public static void delete_ICameraFeatureImageProxy(long a0) { free(a0); }
  public static void delete_ICameraFeaturePanoramaProxy(long a0) { free(a0); }
  public static void delete_ICameraFeatureProxy(long a0) { free(a0); }
  public static void delete_ICameraPropertyProxy(long a0) { free(a0); }
  public static void delete_ICameraProxy(long a0) { free(a0); }
  public static void delete_ICaptureParameterVector(long a0) { free(a0); }
  public static void delete_ICaptureProxy(long a0) { free(a0); }
  public static void delete_IExposureProxy(long a0) { free(a0); }
  public static void delete_IExtrinsicCameraRelativeToTelescopeImagePropertyProxy(long a0) { free(a0); }
  public static void delete_IExtrinsicTelescopeRelativeToInstrumentImagePropertyProxy(long a0) { free(a0); }
  public static void delete_IFocusStateChangedListenerProxy(long a0) { free(a0); }
  public static void delete_IFrameDecoderProxy(long a0) { free(a0); }
  public static void delete_IImageCaptureProxy(long a0) { free(a0); }
  public static void delete_IImageFormatJpegProxy(long a0) { free(a0); }
  public static void delete_IImageFormatProxy(long a0) { free(a0); }
  public static void delete_IImagePropertyApertureProxy(long a0) { free(a0); }
  public static void delete_IImagePropertyCameraSpecsProxy(long a0) { free(a0); }
  public static void delete_IImagePropertyExposureCompensationProxy(long a0) { free(a0); }
  public static void delete_IImagePropertyExposureProxy(long a0) { free(a0); }
  public static void delete_IImagePropertyExtrinsicCameraRelativeToTelescopeProxy(long a0) { free(a0); }
  public static void delete_IImagePropertyExtrinsicTelescopeRelativeToInstrumentProxy(long a0) { free(a0); }
  public static void delete_IImagePropertyIntrinsicDistortionProxy(long a0) { free(a0); }
  public static void delete_IImagePropertyProxy(long a0) { free(a0); }
  public static void delete_IIntrinsicDistortionImagePropertyProxy(long a0) { free(a0); }
  public static void delete_IPanoramicCaptureParameterVector(long a0) { free(a0); }
  public static void delete_ISsiVisionProxy(long a0) { free(a0); }
  public static void delete_IVideoStreamingUpdateListenerProxy(long a0) { free(a0); }
  public static void delete_ImagePropertyContainerProxy(long a0) { free(a0); }
  public static void delete_ImagePropertyTypeVector(long a0) { free(a0); }
  public static void delete_ImageUpdateEventProxy(long a0) { free(a0); }
  public static void delete_ResolutionVector(long a0) { free(a0); }
  public static void delete_StringVectorVision(long a0) { free(a0); }
  public static void delete_VideoStreamModeVector(long a0) { free(a0); }
  public static void delete_VideoStreamingUpdateEventProxy(long a0) { free(a0); }
  public static long new_CameraInformationVector() { return make(P + "CameraInformationVector"); }
  public static long new_CaptureParameterTypeVector() { return make(P + "CaptureParameterTypeVector"); }
  public static long new_FocusStateChangedEventProxy(int a0) { return make(P + "FocusStateChangedEventProxy", "state", a0); }
  public static long new_FrameRateVector() { return make(P + "FrameRateVector"); }
  public static long new_FrameTypeVector() { return make(P + "FrameTypeVector"); }
  public static long new_IFocusStateChangedListenerProxy() { return make(P + "IFocusStateChangedListenerProxy"); }
  public static long new_IVideoStreamingUpdateListenerProxy() { return make(P + "IVideoStreamingUpdateListenerProxy"); }
  public static long new_ImagePropertyContainerProxy() { return make(P + "ImagePropertyContainerProxy"); }
  public static long new_ImagePropertyTypeVector() { return make(P + "ImagePropertyTypeVector"); }
  public static long new_ImageUpdateEventProxy(long a0, Object a1) { return make(P + "ImageUpdateEventProxy", "image", a0); }
  public static long new_ResolutionVector() { return make(P + "ResolutionVector"); }
  public static long new_StringVectorVision() { return make(P + "StringVectorVision"); }
  public static long new_VideoStreamModeVector() { return make(P + "VideoStreamModeVector"); }
  public static long new_VideoStreamingUpdateEventProxy(long a0, Object a1) { return make(P + "VideoStreamingUpdateEventProxy", "imagecapture", a0); }
}
