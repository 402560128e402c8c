/*
 * Wraps a native angle-precision observation as an ITSObservationProxy. The subclass stores its
 * own pointer and gives the base the upcast one. Horizontal and vertical precision come back as
 * doubles through JNI calls on the stored pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IAnglePrecisionObservationProxy extends ITSObservationProxy {
  private long swigCPtr;
  
  protected IAnglePrecisionObservationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IAnglePrecisionObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IAnglePrecisionObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Ownership is turned off before the native delete, and the pointer is zeroed afterwards, so
   * only the first owning call frees anything. super.delete() then handles the base handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IAnglePrecisionObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object obj) {
    if (obj instanceof IAnglePrecisionObservationProxy)
      return ((IAnglePrecisionObservationProxy)obj).swigCPtr == this.swigCPtr;
    else
      return false;
  }
  
  public int hashCode() {
    return (int)this.swigCPtr;
  }
  
  public double getHorizontalAnglePrecision()
  {
    return WelvavexSsiTotalStationJNI.IAnglePrecisionObservationProxy_getHorizontalAnglePrecision(swigCPtr, this);
  }
  
  public double getVerticalAnglePrecision()
  {
    return WelvavexSsiTotalStationJNI.IAnglePrecisionObservationProxy_getVerticalAnglePrecision(swigCPtr, this);
  }
  
}
