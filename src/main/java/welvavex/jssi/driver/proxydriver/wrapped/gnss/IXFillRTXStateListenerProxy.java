/*
 * Java handle to a native XFill RTX state listener. The public constructor creates the native
 * object, owns it and links it to this Java object. State changes are forwarded through
 * onXFillRTXStateChanged. The two ownership methods set whether delete frees the native object,
 * and report the change to the native side.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IXFillRTXStateListenerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected IXFillRTXStateListenerProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IXFillRTXStateListenerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IXFillRTXStateListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clearing ownership first makes delete only zero the pointer and never free the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this call, delete and finalize leave the native object alive, so the native side must
   * manage it.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiGnssJNI.IXFillRTXStateListenerProxy_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiGnssJNI.IXFillRTXStateListenerProxy_change_ownership(this, swigCPtr, true);
  }

  public boolean equals(Object obj) {
    return ((obj instanceof IXFillRTXStateListenerProxy) && ((IXFillRTXStateListenerProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public void onXFillRTXStateChanged(XFillRTXStateUpdateProxy state) {
    // A null state is passed as pointer 0 because getCPtr maps null to 0.
    WelvavexSsiGnssJNI.IXFillRTXStateListenerProxy_onXFillRTXStateChanged(swigCPtr, this, XFillRTXStateUpdateProxy.getCPtr(state), state);
  }

  public IXFillRTXStateListenerProxy() {
    this(WelvavexSsiGnssJNI.new_IXFillRTXStateListenerProxy(), true);
    // Runs after this() has stored the pointer, so the link uses the new native address and the
    // ownership flag, which is now true.
    WelvavexSsiGnssJNI.IXFillRTXStateListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
