/*
 * Wraps a native angle observation as an ITSObservationProxy, with the upcast pointer given to the
 * base class and the original kept here. getAngles exposes the measured spherical angles.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;

public class IAngleObservationProxy extends ITSObservationProxy {
  private long swigCPtr;
  
  protected IAngleObservationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IAngleObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IAngleObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Releases through the derived delete function when owned, resets the pointer so a repeat call
   * skips the free, then calls super.delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IAngleObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object obj) {
    if (obj instanceof IAngleObservationProxy)
      return ((IAngleObservationProxy)obj).swigCPtr == this.swigCPtr;
    else
      return false;
  }
  
  public int hashCode() {
    return (int)this.swigCPtr;
  }
  
  /**
   * The wrapper is built with ownership false, so the native angles are not freed by Java through
   * it.
   */
  public SphericalAnglesProxy getAngles()
  {
    return new SphericalAnglesProxy(WelvavexSsiTotalStationJNI.IAngleObservationProxy_getAngles(swigCPtr, this), false);
  }
  
}
