/*
 * Holds a pointer to a native RTX fill state-update object. The public constructor builds it via
 * WelvavexSsiGnssJNI from an XFillRTXStateProxy's integer value and owns it; getState maps the
 * native integer back with swigToEnum. Equality and hashing compare only the pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class XFillRTXStateUpdateProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected XFillRTXStateUpdateProxy(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(XFillRTXStateUpdateProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    this.delete();
  }

  /**
   * Ownership is cleared and the pointer zeroed, so later calls, including the one from finalize,
   * never free the native object twice.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_XFillRTXStateUpdateProxy(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof XFillRTXStateUpdateProxy) {
      equal = ((XFillRTXStateUpdateProxy)obj).swigCPtr == this.swigCPtr;
    }

    return equal;
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public XFillRTXStateUpdateProxy(XFillRTXStateProxy value) {
    this(WelvavexSsiGnssJNI.new_XFillRTXStateUpdateProxy(value.swigValue()), true);
  }

  public XFillRTXStateProxy getState() {
    return XFillRTXStateProxy.swigToEnum(WelvavexSsiGnssJNI.XFillRTXStateUpdateProxy_getState(this.swigCPtr, this));
  }
}
