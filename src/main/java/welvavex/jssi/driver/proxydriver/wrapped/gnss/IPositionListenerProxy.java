/*
 * Wraps a native position listener so Java code can receive position updates. The public
 * constructor creates and owns the native object, then connects it as a SWIG director so native
 * calls to onPositionUpdate can reach a Java subclass override. swigReleaseOwnership and
 * swigTakeOwnership move the duty to free the native object between Java and native code.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IPositionListenerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected IPositionListenerProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IPositionListenerProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IPositionListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Clears ownership first so delete only zeroes the pointer and leaves the native object alone.
   */
  protected void swigDirectorDisconnect()
  {
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiGnssJNI.IPositionListenerProxy_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiGnssJNI.IPositionListenerProxy_change_ownership(this, swigCPtr, true);
  }
  
  public boolean equals(Object obj) {
    return ((obj instanceof IPositionListenerProxy)) && (((IPositionListenerProxy)obj).swigCPtr == swigCPtr);
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public void onPositionUpdate(PositioningObservationUpdateProxy updateProxy) { WelvavexSsiGnssJNI.IPositionListenerProxy_onPositionUpdate(swigCPtr, this, PositioningObservationUpdateProxy.getCPtr(updateProxy), updateProxy); }
  
  /**
   * The native object must exist before director_connect, which uses the swigCPtr and ownership
   * flag set by the chained constructor.
   */
  public IPositionListenerProxy() 
  {
    this(WelvavexSsiGnssJNI.new_IPositionListenerProxy(), true);
    WelvavexSsiGnssJNI.IPositionListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
}
