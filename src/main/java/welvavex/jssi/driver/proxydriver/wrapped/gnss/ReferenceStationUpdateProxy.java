/*
 * Wraps a native update record carrying one reference station, which is supplied to the
 * constructor and read back with getReferenceStation. The constructor takes ownership of the new
 * native record, and delete or finalize frees it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ReferenceStationUpdateProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ReferenceStationUpdateProxy(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
    
  }

  protected static long getCPtr(ReferenceStationUpdateProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  
  /**
   * Frees only an owned record and then zeroes the address, so a second delete returns
   * immediately.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ReferenceStationUpdateProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ReferenceStationUpdateProxy)
      equal = ((ReferenceStationUpdateProxy)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int) swigCPtr;
  }

  
  public ReferenceStationUpdateProxy(ReferenceStationProxy referenceStation) {
    // A null referenceStation is passed to native code as address 0.
    this(WelvavexSsiGnssJNI.new_ReferenceStationUpdateProxy(ReferenceStationProxy.getCPtr(referenceStation), referenceStation), true);
  }

  
  /**
   * Returns a new owning ReferenceStationProxy on every call, and deleting it frees what native
   * code returned, not this update record.
   */
  public ReferenceStationProxy getReferenceStation() {
    return new ReferenceStationProxy(WelvavexSsiGnssJNI.ReferenceStationUpdateProxy_getReferenceStation(swigCPtr, this), true);
  }

}
