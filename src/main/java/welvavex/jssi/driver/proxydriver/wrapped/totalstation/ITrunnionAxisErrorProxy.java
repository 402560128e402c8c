/*
 * Wraps a native trunnion axis error as a kind of ICollimationErrorProxy with a single angle read
 * as a double.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITrunnionAxisErrorProxy extends ICollimationErrorProxy {
  private long swigCPtr;

  public ITrunnionAxisErrorProxy(long cPtr, boolean cMemoryOwn) {
    // The base class stores the upcast address, and this class stores the original address for
    // getAngle.
    super(WelvavexSsiTotalStationJNI.ITrunnionAxisErrorProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITrunnionAxisErrorProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees once through the derived delete, then lets the base zero its own address without freeing
   * again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITrunnionAxisErrorProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITrunnionAxisErrorProxy) && ((ITrunnionAxisErrorProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getAngle() {
    return WelvavexSsiTotalStationJNI.ITrunnionAxisErrorProxy_getAngle(swigCPtr, this);
  }
}
