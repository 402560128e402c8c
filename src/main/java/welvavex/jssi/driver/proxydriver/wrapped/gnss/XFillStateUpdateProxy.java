/*
 * Holds a pointer to a native fill state-update object. The public constructor creates it through
 * WelvavexSsiGnssJNI from an XFillStateProxy's code and owns it; getState reads the native code
 * back through swigToEnum, which throws for an unknown code.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class XFillStateUpdateProxy {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  protected XFillStateUpdateProxy(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(XFillStateUpdateProxy obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Only an owning wrapper frees the native object; ownership is dropped first and the pointer
   * zeroed, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_XFillStateUpdateProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof XFillStateUpdateProxy)
      equal = (((XFillStateUpdateProxy) obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int) this.swigCPtr;
  }

  public XFillStateUpdateProxy(XFillStateProxy value) {
    this(WelvavexSsiGnssJNI.new_XFillStateUpdateProxy(value.swigValue()), true);
  }

  public XFillStateProxy getState() {
    return XFillStateProxy.swigToEnum(WelvavexSsiGnssJNI.XFillStateUpdateProxy_getState(this.swigCPtr, this));
  }
}
