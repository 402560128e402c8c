/*
 * Wraps a native satellite mask object whose parameters are kept in native memory. The public
 * constructor creates and owns a new mask. addParameter passes the parameter's native address, and
 * getParameters returns a view of the mask's parameter list.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class SatelliteMaskProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SatelliteMaskProxy(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(SatelliteMaskProxy obj)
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
        WelvavexSsiGnssJNI.delete_SatelliteMaskProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    boolean equal = false;
    if ((obj instanceof SatelliteMaskProxy))
      equal = ((SatelliteMaskProxy)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int) this.swigCPtr;
  }

  public SatelliteMaskProxy() {
    this(WelvavexSsiGnssJNI.new_SatelliteMaskProxy(), true);
  }

  /**
   * The wrapper is built with ownership false, so calling delete on it only detaches it and never
   * frees the list.
   */
  public ISatelliteMaskParameterVector getParameters() {
    return new ISatelliteMaskParameterVector(WelvavexSsiGnssJNI.SatelliteMaskProxy_getParameters(this.swigCPtr, this), false);
  }

  /**
   * A null filterParam becomes address 0 through getCPtr.
   */
  public void addParameter(ISatelliteMaskParameterProxy filterParam) {
    WelvavexSsiGnssJNI.SatelliteMaskProxy_addParameter(this.swigCPtr, this, ISatelliteMaskParameterProxy.getCPtr(filterParam), filterParam);
  }
}
