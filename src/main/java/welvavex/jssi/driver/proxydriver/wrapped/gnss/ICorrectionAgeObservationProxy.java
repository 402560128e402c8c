/*
 * Java handle for a native correction-age observation, layered on IGNSSObservationProxy; it
 * reports the age as a double and keeps the usual owned-only native release.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionAgeObservationProxy extends IGNSSObservationProxy {
  private long swigCPtr;

  protected ICorrectionAgeObservationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionAgeObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(ICorrectionAgeObservationProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native delete, so a later finalize cannot free the same object
   * twice.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionAgeObservationProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return ((obj instanceof ICorrectionAgeObservationProxy)) && (((ICorrectionAgeObservationProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  /**
   * Read from the native object on each call; nothing is cached.
   */
  public double getAge() {
    return WelvavexSsiGnssJNI.ICorrectionAgeObservationProxy_getAge(this.swigCPtr, this);
  }
}
