/*
 * Wraps a native angle-accuracy observation as an ITSObservationProxy. The subclass keeps the
 * original pointer for its own JNI calls, while the base class gets the upcast pointer. The
 * getters read horizontal and vertical accuracy through this class's pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IAngleAccuracyObservationProxy extends ITSObservationProxy {
  private long swigCPtr;
  
  protected IAngleAccuracyObservationProxy(long cPtr, boolean cMemoryOwn) {
    // The base receives the result of the upcast call, not cPtr, so its own native calls act on
    // the base view of the object.
    super(WelvavexSsiTotalStationJNI.IAngleAccuracyObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IAngleAccuracyObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the derived native object if owned, clearing the inherited ownership flag first. It then
   * zeroes its own pointer and hands on to super.delete() for the base handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IAngleAccuracyObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object obj) {
    if (obj instanceof IAngleAccuracyObservationProxy)
      return ((IAngleAccuracyObservationProxy)obj).swigCPtr == this.swigCPtr;
    else
      return false;
  }
  
  public int hashCode() {
    return (int)this.swigCPtr;
  }
  
  public double getHorizontalAngleAccuracy()
  {
    return WelvavexSsiTotalStationJNI.IAngleAccuracyObservationProxy_getHorizontalAngleAccuracy(swigCPtr, this);
  }
  
  public double getVerticalAngleAccuracy()
  {
    return WelvavexSsiTotalStationJNI.IAngleAccuracyObservationProxy_getVerticalAngleAccuracy(swigCPtr, this);
  }
  
}
