/*
 * Wraps a native satellite container through a raw pointer, together with a flag saying whether
 * this Java object owns that native memory. The constructors get the pointer from
 * WelvavexSsiGnssJNI calls. delete frees the memory once, when owned, and zeroes the pointer;
 * finalize calls delete. Equality and hashing go by pointer value.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class SatelliteContainerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SatelliteContainerProxy(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  protected static long getCPtr(SatelliteContainerProxy proxy) {
    return proxy == null ? 0L : proxy.swigCPtr;
  }

  @Override
  protected void finalize() {
    this.delete();
  }

  /**
   * Ownership is cleared before the native free, so a second call, including one from finalize,
   * does not free again. The pointer is zeroed whether or not it was owned.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_SatelliteContainerProxy(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

  }

  @Override
  public boolean equals(Object obj) {
    return !(obj instanceof SatelliteContainerProxy) ? false : ((SatelliteContainerProxy)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    // Truncates the 64-bit pointer to an int; equal pointers give equal hashes, as equals
    // requires.
    return (int)this.swigCPtr;
  }

  public SatelliteContainerProxy() {
    this(WelvavexSsiGnssJNI.new_SatelliteContainerProxy__SWIG_0(), true);
  }

  public SatelliteContainerProxy(ISatelliteVector vector) {
    this(WelvavexSsiGnssJNI.new_SatelliteContainerProxy__SWIG_1(ISatelliteVector.getCPtr(vector), vector), true);
  }

  public ISatelliteVector getSatellites() {
    // Wraps the pointer returned by the native getter and passes false for the ownership argument,
    // unlike this class's public constructors, which pass true.
    return new ISatelliteVector(WelvavexSsiGnssJNI.SatelliteContainerProxy_getSatellites(this.swigCPtr, this), false);
  }

  public SatelliteContainerProxy(SatelliteContainerProxy proxy) {
    // This copy constructor passes the other proxy's pointer (0 for null) and the proxy itself to
    // the native copy call, and the new object owns the result.
    this(WelvavexSsiGnssJNI.new_SatelliteContainerProxy__SWIG_2(getCPtr(proxy), proxy), true);
  }
}
