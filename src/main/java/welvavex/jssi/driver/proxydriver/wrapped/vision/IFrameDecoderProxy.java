/*
 * Holds the native address of a frame decoder and an ownership flag, and frees the decoder through
 * delete or finalize only when owning.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IFrameDecoderProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IFrameDecoderProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IFrameDecoderProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the flag before freeing and zeroes the address after, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IFrameDecoderProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IFrameDecoderProxy) && ((IFrameDecoderProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
