/*
 * Holds the native address of a capture and whether this wrapper owns it; its only operations are
 * freeing and address-based equality and hashing.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class ICaptureProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ICaptureProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICaptureProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owning and zeroes the address either way, so a later call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_ICaptureProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICaptureProxy) && ((ICaptureProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
