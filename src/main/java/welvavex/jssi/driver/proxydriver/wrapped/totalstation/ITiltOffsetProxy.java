/*
 * Wraps a native tilt offset as a kind of ICollimationErrorProxy and reads its trunnion and
 * sighting components as doubles.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITiltOffsetProxy extends ICollimationErrorProxy {
  private long swigCPtr;

  public ITiltOffsetProxy(long cPtr, boolean cMemoryOwn) {
    // ICollimationErrorProxy receives the upcast address, and this class keeps the original
    // address for its two getters.
    super(WelvavexSsiTotalStationJNI.ITiltOffsetProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ITiltOffsetProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clearing ownership before super.delete keeps the native object from being freed twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ITiltOffsetProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ITiltOffsetProxy) && ((ITiltOffsetProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getTrunnion() {
    return WelvavexSsiTotalStationJNI.ITiltOffsetProxy_getTrunnion(swigCPtr, this);
  }

  public double getSighting() {
    return WelvavexSsiTotalStationJNI.ITiltOffsetProxy_getSighting(swigCPtr, this);
  }
}
