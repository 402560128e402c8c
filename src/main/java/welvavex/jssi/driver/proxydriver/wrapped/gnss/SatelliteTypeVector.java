/*
 * Wraps a native vector of satellite types, storing the native address and whether this object
 * owns it. The public constructor creates an owned vector. add stores a SatelliteTypeProxy as its
 * int code, and get converts the stored int back with swigToEnum, which throws
 * IllegalArgumentException for a code that matches no constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class SatelliteTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SatelliteTypeVector(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(SatelliteTypeVector obj)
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
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_SatelliteTypeVector(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj instanceof SatelliteTypeVector))
      equal = ((SatelliteTypeVector)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    // Only the low 32 bits of the address are used, which keeps equal wrappers, those sharing an
    // address, at equal hash codes.
    return (int) this.swigCPtr;
  }

  public SatelliteTypeVector() {
    this(WelvavexSsiGnssJNI.new_SatelliteTypeVector(), true);
  }

  public long size() {
    return WelvavexSsiGnssJNI.SatelliteTypeVector_size(this.swigCPtr, this);
  }

  public void add(SatelliteTypeProxy item) {
    WelvavexSsiGnssJNI.SatelliteTypeVector_add(this.swigCPtr, this, item.swigValue());
  }

  public SatelliteTypeProxy get(int index) {
    return SatelliteTypeProxy.swigToEnum(WelvavexSsiGnssJNI.SatelliteTypeVector_get(this.swigCPtr, this, index));
  }
}
