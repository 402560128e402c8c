/*
 * Wraps a native time observation, a kind of ITSObservationProxy, whose single value is read as a
 * long.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITimeObservationProxy extends ITSObservationProxy {
  private long swigCPtr;

  public ITimeObservationProxy(long cPtr, boolean cMemoryOwn) {
    // The base observation wrapper gets the upcast address, and the original address stays here
    // for getTimeUtc.
    super(WelvavexSsiTotalStationJNI.ITimeObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITimeObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees once through the derived delete; super.delete then finds ownership cleared and only
   * zeroes the base address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITimeObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITimeObservationProxy) && ((ITimeObservationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long getTimeUtc() {
    return WelvavexSsiTotalStationJNI.ITimeObservationProxy_getTimeUtc(swigCPtr, this);
  }
}
