/*
 * Wraps a native NMEA-output listener so Java code can receive NMEA output callbacks. The public
 * constructor creates the native object, owns it, and connects it as a SWIG director so native
 * calls to onNmeaOutput can reach a Java subclass's override. The ownership flag decides whether
 * delete or finalize frees the native side, and the two swig ownership methods move that duty
 * between Java and native code.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class INmeaOutputListenerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected INmeaOutputListenerProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(INmeaOutputListenerProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  /**
   * Clearing the ownership flag before the native free means a later call, such as the one from
   * finalize, finds nothing left to free; the pointer is zeroed either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_INmeaOutputListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  protected void swigDirectorDisconnect()
  {
    // Dropping ownership first makes delete only zero the pointer and leave the native object in
    // place.
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiGnssJNI.INmeaOutputListenerProxy_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiGnssJNI.INmeaOutputListenerProxy_change_ownership(this, swigCPtr, true);
  }
  
  public boolean equals(Object obj) {
    return ((obj instanceof INmeaOutputListenerProxy)) && (((INmeaOutputListenerProxy)obj).swigCPtr == swigCPtr);
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public void onNmeaOutput(NmeaOutputProxy outProxy) { WelvavexSsiGnssJNI.INmeaOutputListenerProxy_onNmeaOutput(swigCPtr, this, NmeaOutputProxy.getCPtr(outProxy), outProxy); }
  
  public INmeaOutputListenerProxy() 
  {
    this(WelvavexSsiGnssJNI.new_INmeaOutputListenerProxy(), true);
    WelvavexSsiGnssJNI.INmeaOutputListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
}
