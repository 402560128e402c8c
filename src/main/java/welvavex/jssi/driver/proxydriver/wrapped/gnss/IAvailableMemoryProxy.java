/*
 * Java handle for native available-memory log info, extending ILogInfoProxy with a byte count and
 * using the same ownership-aware release as the other wrappers.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IAvailableMemoryProxy extends ILogInfoProxy {
  private long swigCPtr;

  protected IAvailableMemoryProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.IAvailableMemoryProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(IAvailableMemoryProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Native memory is freed only when owned; the pointer is cleared either way before the parent
   * releases its part.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IAvailableMemoryProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return ((obj instanceof IAvailableMemoryProxy)) && (((IAvailableMemoryProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  /**
   * Returned as a long so that byte counts beyond the int range still fit.
   */
  public long getBytes() {
    return WelvavexSsiGnssJNI.IAvailableMemoryProxy_getBytes(this.swigCPtr, this);
  }
}
