/*
 * Java handle to a native XFill state listener, with the same structure as the RTX listener. The
 * public constructor creates and owns the native object, then links it to this object.
 * onXFillStateChanged forwards a state's pointer and the state object. Ownership can be released
 * or taken back, which decides whether delete frees the native object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IXFillStateListenerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected IXFillStateListenerProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IXFillStateListenerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  /**
   * Because this is synchronized and the flag is cleared first, concurrent or repeated calls free
   * the native object at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IXFillStateListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * With ownership cleared, delete only drops the pointer.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiGnssJNI.IXFillStateListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiGnssJNI.IXFillStateListenerProxy_change_ownership(this, swigCPtr, true);
  }

  public boolean equals(Object obj) {
    return ((obj instanceof IXFillStateListenerProxy) && ((IXFillStateListenerProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public void onXFillStateChanged(XFillStateUpdateProxy state) {
    WelvavexSsiGnssJNI.IXFillStateListenerProxy_onXFillStateChanged(swigCPtr, this, XFillStateUpdateProxy.getCPtr(state), state);
  }

  public IXFillStateListenerProxy() {
    // Links after the pointer is set, passing ownership true.
    this(WelvavexSsiGnssJNI.new_IXFillStateListenerProxy(), true);
    WelvavexSsiGnssJNI.IXFillStateListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
