/*
 * Java side of a native listener for correction-data updates. The public constructor creates the
 * native object and connects it as a director, so native callbacks can reach Java overrides of
 * onCorrectionDataReceivedUpdate. Ownership can be handed to or taken back from the native side,
 * and delete frees the native object only while Java owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataReceivedListenerProxy {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected ICorrectionDataReceivedListenerProxy(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(ICorrectionDataReceivedListenerProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataReceivedListenerProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  /**
   * Clears ownership before delete, so disconnecting drops the pointer without freeing the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    this.swigCMemOwn = false;
    delete();
  }

  /**
   * Hands the native object to the native side; a later delete or finalize on this wrapper will
   * then not free it.
   */
  public void swigReleaseOwnership() {
    this.swigCMemOwn = false;
    WelvavexSsiGnssJNI.ICorrectionDataReceivedListenerProxy_change_ownership(this, this.swigCPtr, false);
  }

  /**
   * Takes the native object back, so delete and finalize will free it again.
   */
  public void swigTakeOwnership() {
    this.swigCMemOwn = true;
    WelvavexSsiGnssJNI.ICorrectionDataReceivedListenerProxy_change_ownership(this, this.swigCPtr, true);
  }

  public boolean equals(Object obj) {
    return ((obj instanceof ICorrectionDataReceivedListenerProxy)) && (((ICorrectionDataReceivedListenerProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  /**
   * Calling this from Java runs the native implementation; subclasses override it to receive
   * callbacks.
   */
  public void onCorrectionDataReceivedUpdate(CorrectionDataReceivedUpdateProxy update) {
    WelvavexSsiGnssJNI.ICorrectionDataReceivedListenerProxy_onCorrectionDataReceivedUpdate(this.swigCPtr, this, CorrectionDataReceivedUpdateProxy.getCPtr(update), update);
  }

  public ICorrectionDataReceivedListenerProxy() {
    // A new native listener is created and owned by this wrapper; the director is connected
    // afterwards because it needs the pointer already stored.
    this(WelvavexSsiGnssJNI.new_ICorrectionDataReceivedListenerProxy(), true);
    WelvavexSsiGnssJNI.ICorrectionDataReceivedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }
}
