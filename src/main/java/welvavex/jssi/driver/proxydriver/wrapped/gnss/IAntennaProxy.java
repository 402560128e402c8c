/*
 * Root Java handle for a native antenna. It holds the native pointer and an ownership flag,
 * releases the native object at most once, and forwards its getters through JNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IAntennaProxy {
  /**
   * Protected so that subclass delete methods can clear ownership before calling their native
   * destructor.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected IAntennaProxy(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IAntennaProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IAntennaProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj) {
    // Two handles are equal when they hold the same native pointer, even if they are distinct Java
    // objects.
    return ((obj instanceof IAntennaProxy)) && (((IAntennaProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public AntennaTypeProxy getType()
  {
    // An unknown native value makes swigToEnum throw rather than return null.
    return AntennaTypeProxy.swigToEnum(WelvavexSsiGnssJNI.IAntennaProxy_getType(this.swigCPtr, this));
  }

  public int getID() {
    return WelvavexSsiGnssJNI.IAntennaProxy_getID(this.swigCPtr, this);
  }

  public String getSerialNumber() {
    return WelvavexSsiGnssJNI.IAntennaProxy_getSerialNumber(this.swigCPtr, this);
  }
}
