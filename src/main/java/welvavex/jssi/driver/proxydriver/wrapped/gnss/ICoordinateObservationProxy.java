/*
 * Java handle for a native coordinate observation, layered on IGNSSObservationProxy; it exposes
 * the observed coordinates and frees native memory only when it owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICoordinateObservationProxy extends IGNSSObservationProxy {
  private long swigCPtr;

  protected ICoordinateObservationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICoordinateObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(ICoordinateObservationProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * A zeroed pointer makes repeat calls to delete, including the one from finalize, do nothing for
   * this level.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICoordinateObservationProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return ((obj instanceof ICoordinateObservationProxy)) && (((ICoordinateObservationProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public CoordinatesProxy getCoordinates() {
    // Wrapped with ownership set, so the returned CoordinatesProxy frees its native object when
    // deleted or finalized.
    return new CoordinatesProxy(WelvavexSsiGnssJNI.ICoordinateObservationProxy_getCoordinates(this.swigCPtr, this), true);
  }
}
