/*
 * Wraps a native velocity observation with the same pointer handling as the other observation
 * proxies. Each of the three getters forwards the stored pointer and this object to one JNI call
 * returning a double. delete frees the native object only while the ownership flag is set, then
 * defers to the parent.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IVelocityObservationProxy extends IGNSSObservationProxy {
  private long swigCPtr;

  protected IVelocityObservationProxy(long cPtr, boolean cMemoryOwn) {
    // The parent stores the upcast pointer, and this class keeps the original for its getters.
    super(WelvavexSsiGnssJNI.IVelocityObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IVelocityObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The flag is cleared before freeing, so the native object is freed at most once.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IVelocityObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return ((obj instanceof IVelocityObservationProxy) && ((IVelocityObservationProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public double getHeading() {
    return WelvavexSsiGnssJNI.IVelocityObservationProxy_getHeading(swigCPtr, this);
  }

  public double getHorizontal() {
    return WelvavexSsiGnssJNI.IVelocityObservationProxy_getHorizontal(swigCPtr, this);
  }

  public double getVertical() {
    return WelvavexSsiGnssJNI.IVelocityObservationProxy_getVertical(swigCPtr, this);
  }

}
