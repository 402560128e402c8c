/*
 * Wraps a native satellite update that is built from a SatelliteContainerProxy and can hand that
 * container back. The constructor passes the container's native address, or 0 for null, and owns
 * the new update object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class SatelliteUpdateProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SatelliteUpdateProxy(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(SatelliteUpdateProxy obj)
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
        WelvavexSsiGnssJNI.delete_SatelliteUpdateProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj instanceof SatelliteUpdateProxy))
      equal = ((SatelliteUpdateProxy)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int) this.swigCPtr;
  }

  public SatelliteUpdateProxy(SatelliteContainerProxy points) {
    this(WelvavexSsiGnssJNI.new_SatelliteUpdateProxy(SatelliteContainerProxy.getCPtr(points), points), true);
  }

  public SatelliteContainerProxy getSatelliteContainer() {
    // A zero address becomes null; otherwise the returned wrapper does not own its memory, so its
    // delete only detaches it.
    long cPtr = WelvavexSsiGnssJNI.SatelliteUpdateProxy_getSatelliteContainer(this.swigCPtr, this);
    return cPtr == 0L ? null : new SatelliteContainerProxy(cPtr, false);
  }
}
