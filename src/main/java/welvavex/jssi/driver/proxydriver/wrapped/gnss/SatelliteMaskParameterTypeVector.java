/*
 * Holds the address of a native vector of satellite mask parameter types and a flag saying whether
 * this object must free it. The public constructor creates and owns a new native vector. size, add
 * and get forward to native calls: add stores each constant as its int code, and get maps codes
 * back through SatelliteMaskParameterTypeProxy.swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class SatelliteMaskParameterTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SatelliteMaskParameterTypeVector(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(SatelliteMaskParameterTypeVector obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        // Ownership is dropped before the native free, so a second delete (for example from
        // finalize after an explicit call) never frees the same memory twice.
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_SatelliteMaskParameterTypeVector(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj instanceof SatelliteMaskParameterTypeVector))
      equal = ((SatelliteMaskParameterTypeVector)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int) this.swigCPtr;
  }

  public SatelliteMaskParameterTypeVector() {
    this(WelvavexSsiGnssJNI.new_SatelliteMaskParameterTypeVector(), true);
  }

  public long size() {
    return WelvavexSsiGnssJNI.SatelliteMaskParameterTypeVector_size(this.swigCPtr, this);
  }

  public void add(SatelliteMaskParameterTypeProxy item) {
    WelvavexSsiGnssJNI.SatelliteMaskParameterTypeVector_add(this.swigCPtr, this, item.swigValue());
  }

  public SatelliteMaskParameterTypeProxy get(int index) {
    return SatelliteMaskParameterTypeProxy.swigToEnum(WelvavexSsiGnssJNI.SatelliteMaskParameterTypeVector_get(this.swigCPtr, this, index));
  }
}
