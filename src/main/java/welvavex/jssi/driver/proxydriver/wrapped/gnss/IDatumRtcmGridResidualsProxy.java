/*
 * Owns or borrows one native object by address. swigCMemOwn decides whether delete() frees it, and
 * finalize() calls delete(), so an owning proxy releases the object when collected.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IDatumRtcmGridResidualsProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IDatumRtcmGridResidualsProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IDatumRtcmGridResidualsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native call and the pointer zeroed after it, so later calls,
   * including the one from finalize(), do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IDatumRtcmGridResidualsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IDatumRtcmGridResidualsProxy) && ((IDatumRtcmGridResidualsProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
