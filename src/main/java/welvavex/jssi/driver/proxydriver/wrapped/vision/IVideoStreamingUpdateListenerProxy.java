/*
 * Wraps a native video streaming listener held as a raw pointer, together with a flag saying
 * whether this Java object owns that native memory. The no-argument constructor allocates the
 * native listener, takes ownership, and then registers this object through the director connect
 * call. The delete, finalize and ownership methods decide whether and when the native object is
 * freed.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IVideoStreamingUpdateListenerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IVideoStreamingUpdateListenerProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IVideoStreamingUpdateListenerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Zeroing the pointer makes later calls do nothing, including the one from finalize; the native
   * memory is freed only while this object owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IVideoStreamingUpdateListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped first, so delete only forgets the pointer and does not free the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiVisionJNI.IVideoStreamingUpdateListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiVisionJNI.IVideoStreamingUpdateListenerProxy_change_ownership(this, swigCPtr, true);
  }

  public boolean equals(Object obj) {
    if (obj instanceof IVideoStreamingUpdateListenerProxy)
      return ((IVideoStreamingUpdateListenerProxy) obj).swigCPtr == this.swigCPtr;
    else
      return false;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void videoStreamigUpdate(VideoStreamingUpdateEventProxy streamingEvent) {
    WelvavexSsiVisionJNI.IVideoStreamingUpdateListenerProxy_videoStreamigUpdate(swigCPtr, this, VideoStreamingUpdateEventProxy.getCPtr(streamingEvent), streamingEvent);
  }

  public IVideoStreamingUpdateListenerProxy() {
    this(WelvavexSsiVisionJNI.new_IVideoStreamingUpdateListenerProxy(), true);
    WelvavexSsiVisionJNI.IVideoStreamingUpdateListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
