/*
 * Wraps the native vision interface as a subtype of ISsiInterfaceProxy. It creates frame decoders,
 * looks up cameras by their information value and lists the available cameras. Decoders and
 * cameras come back as non-owning wrappers, while the camera list comes back owned by the caller's
 * wrapper.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiVisionProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiVisionProxy(long cPtr, boolean cMemoryOwn) {
    // ISsiInterfaceProxy is given the upcast address, and this class keeps the original address
    // for its vision calls.
    super(WelvavexSsiVisionJNI.ISsiVisionProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiVisionProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees once through the derived delete; super.delete then finds ownership cleared and only
   * zeroes its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ISsiVisionProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiVisionProxy) && ((ISsiVisionProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * A null type throws NullPointerException at swigValue before any native call. The decoder
   * wrapper does not own the native object, and an answer of 0 yields null.
   */
  public IFrameDecoderProxy CreateFrameDecoder(FrameDecoderTypeProxy type) {
    long cPtr = WelvavexSsiVisionJNI.ISsiVisionProxy_CreateFrameDecoder(swigCPtr, this, type.swigValue());
    return (cPtr == 0) ? null : new IFrameDecoderProxy(cPtr, false);
  }

  /**
   * A null information argument throws NullPointerException at swigValue. The camera wrapper is
   * non-owning, and null is returned when the native side answers 0.
   */
  public ICameraProxy getCamera(CameraInformationProxy information) {
    long cPtr = WelvavexSsiVisionJNI.ISsiVisionProxy_getCamera(swigCPtr, this, information.swigValue());
    return (cPtr == 0) ? null : new ICameraProxy(cPtr, false);
  }

  public boolean hasCamera(CameraInformationProxy information) {
    return WelvavexSsiVisionJNI.ISsiVisionProxy_hasCamera(swigCPtr, this, information.swigValue());
  }

  /**
   * Unlike the other results, this vector is wrapped with ownership true, so deleting or
   * finalizing it frees the native list.
   */
  public CameraInformationVector listAvailableCameras() {
    return new CameraInformationVector(WelvavexSsiVisionJNI.ISsiVisionProxy_listAvailableCameras(swigCPtr, this), true);
  }
}
