/*
 * Java handle for a native internal antenna, built on IAntennaProxy with the same upcast,
 * ownership and pointer-equality scheme as the external antenna wrapper.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IAntennaInternalProxy extends IAntennaProxy {
  private long swigCPtr;

  protected IAntennaInternalProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.IAntennaInternalProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IAntennaInternalProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Releases native memory only when owned and zeroes the pointer, so a later finalize is
   * harmless; the base class is always cleaned up afterwards.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IAntennaInternalProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return ((obj instanceof IAntennaInternalProxy)) && (((IAntennaInternalProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public static IAntennaInternalProxy getAntennaInternal(IAntennaProxy iAntenna) {
    long cPtr = WelvavexSsiGnssJNI.IAntennaInternalProxy_getAntennaInternal(IAntennaProxy.getCPtr(iAntenna), iAntenna);
    // Returns null for a zero pointer, and a non-owning wrapper otherwise.
    return cPtr == 0L ? null : new IAntennaInternalProxy(cPtr, false);
  }
}
