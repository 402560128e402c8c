/*
 * Wraps a native update-event handle that is built from an IImageCaptureProxy. The public
 * constructor takes the capture's handle through IImageCaptureProxy.getCPtr and owns the new
 * event. getImageCapture returns a new non-owning IImageCaptureProxy, so deleting that wrapper
 * leaves the native capture in place.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class VideoStreamingUpdateEventProxy
{
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public VideoStreamingUpdateEventProxy(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(VideoStreamingUpdateEventProxy obj) { return obj == null ? 0L : obj.swigCPtr; }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_VideoStreamingUpdateEventProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if ((obj instanceof VideoStreamingUpdateEventProxy))
      equal = ((VideoStreamingUpdateEventProxy)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public VideoStreamingUpdateEventProxy(IImageCaptureProxy imageCapture) {
    // A null imageCapture gives handle 0 from getCPtr, and the resulting event is owned by this
    // wrapper.
    this(WelvavexSsiVisionJNI.new_VideoStreamingUpdateEventProxy(IImageCaptureProxy.getCPtr(imageCapture), imageCapture), true);
  }

  public IImageCaptureProxy getImageCapture() {
    // Each call builds a fresh wrapper, so compare the results with equals, which compares
    // handles, rather than with ==.
    return new IImageCaptureProxy(WelvavexSsiVisionJNI.VideoStreamingUpdateEventProxy_getImageCapture(this.swigCPtr, this), false);
  }
}
