/*
 * Java handle for a native external antenna, layered on IAntennaProxy. It keeps its own native
 * pointer while the base class holds the upcast one, and it frees the native object only when it
 * owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IAntennaExternalProxy extends IAntennaProxy {
  private long swigCPtr;

  protected IAntennaExternalProxy(long cPtr, boolean cMemoryOwn) {
    // The base class needs the pointer converted to the base native type, while this class keeps
    // the original for its own calls.
    super(WelvavexSsiGnssJNI.IAntennaExternalProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IAntennaExternalProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only if owned, clears the pointer so a repeat call does nothing, then
   * lets the base class clear its pointer.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IAntennaExternalProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return ((obj instanceof IAntennaExternalProxy)) && (((IAntennaExternalProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  /**
   * Forwards to the native setter, passing this object as well so it stays reachable during the
   * call.
   */
  public void setID(int id) {
    WelvavexSsiGnssJNI.IAntennaExternalProxy_setID(this.swigCPtr, this, id);
  }

  public void setSerialNumber(String serialNumber) {
    WelvavexSsiGnssJNI.IAntennaExternalProxy_setSerialNumber(this.swigCPtr, this, serialNumber);
  }

  public static IAntennaExternalProxy getAntennaExternal(IAntennaProxy iAntenna) {
    long cPtr = WelvavexSsiGnssJNI.IAntennaExternalProxy_getAntennaExternal(IAntennaProxy.getCPtr(iAntenna), iAntenna);
    // A zero pointer becomes null; the wrapper does not own the object, so dropping it never frees
    // the native antenna.
    return cPtr == 0L ? null : new IAntennaExternalProxy(cPtr, false);
  }
}
