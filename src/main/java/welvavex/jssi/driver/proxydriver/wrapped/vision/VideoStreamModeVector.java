/*
 * Wraps a native handle to a vector of stream modes. add stores each VideoStreamModeProxy as its
 * swigValue integer, and get converts the stored integer back through
 * VideoStreamModeProxy.swigToEnum. Releasing the native vector follows the swigCMemOwn flag,
 * either through delete or through finalize.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class VideoStreamModeVector
{
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected VideoStreamModeVector(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoStreamModeVector obj) { return obj == null ? 0L : obj.swigCPtr; }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so the native vector is released at most once; a wrapper that does not own it
   * only clears its handle.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_VideoStreamModeVector(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if ((obj instanceof VideoStreamModeVector))
      equal = ((VideoStreamModeVector)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public long size() {
    return WelvavexSsiVisionJNI.VideoStreamModeVector_size(this.swigCPtr, this); }

  public void add(VideoStreamModeProxy x) {
    // x must not be null; only its integer value reaches the native vector.
    WelvavexSsiVisionJNI.VideoStreamModeVector_add(this.swigCPtr, this, x.swigValue());
  }

  public VideoStreamModeProxy get(int i) {
    // A stored integer that matches no constant makes swigToEnum throw IllegalArgumentException.
    return VideoStreamModeProxy.swigToEnum(WelvavexSsiVisionJNI.VideoStreamModeVector_get(this.swigCPtr, this, i)); }

  public VideoStreamModeVector() {
    this(WelvavexSsiVisionJNI.new_VideoStreamModeVector(), true);
  }
}
