/*
 * Wraps a native focus-state listener whose native side is connected back to this Java object, so
 * that native events can reach onFocusStateChanged. The no-argument constructor creates and owns a
 * fresh native listener. The ownership methods flip the Java flag and report the change to the
 * native side.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class IFocusStateChangedListenerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IFocusStateChangedListenerProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IFocusStateChangedListenerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owning, and zeroes the address either way, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_IFocusStateChangedListenerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so the delete that follows only forgets the address and does not free
   * the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Marks this wrapper as non-owning and tells the native side through change_ownership with
   * false.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    WelvavexSsiVisionJNI.IFocusStateChangedListenerProxy_change_ownership(this, swigCPtr, false);
  }

  /**
   * The reverse of swigReleaseOwnership: marks this wrapper as owning and reports true to the
   * native side.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    WelvavexSsiVisionJNI.IFocusStateChangedListenerProxy_change_ownership(this, swigCPtr, true);
  }

  public boolean equals(Object obj) {
    return (obj instanceof IFocusStateChangedListenerProxy) && ((IFocusStateChangedListenerProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  /**
   * A null event is sent as address 0; the event wrapper is passed as well, so it stays reachable
   * during the call.
   */
  public void onFocusStateChanged(FocusStateChangedEventProxy event) {
    WelvavexSsiVisionJNI.IFocusStateChangedListenerProxy_onFocusStateChanged(swigCPtr, this, FocusStateChangedEventProxy.getCPtr(event), event);
  }

  /**
   * The native listener is created first and wrapped with ownership true. Only then can
   * director_connect receive the address now stored in this object.
   */
  public IFocusStateChangedListenerProxy() {
    this(WelvavexSsiVisionJNI.new_IFocusStateChangedListenerProxy(), true);
    WelvavexSsiVisionJNI.IFocusStateChangedListenerProxy_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
}
