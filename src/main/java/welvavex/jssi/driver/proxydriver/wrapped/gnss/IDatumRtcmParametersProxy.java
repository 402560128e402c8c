/*
 * Java handle for a native object with no operations beyond address access, pointer equality and
 * release through delete() or finalize().
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IDatumRtcmParametersProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * With cMemoryOwn true, this proxy is responsible for the native delete; with false, the object
   * is left to its other owner.
   */
  public IDatumRtcmParametersProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IDatumRtcmParametersProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IDatumRtcmParametersProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IDatumRtcmParametersProxy) && ((IDatumRtcmParametersProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
