/*
 * Wraps a native dial-in status update behind a long handle: the public constructor creates the
 * native object and owns it, getStatus reads its status back as a GSMModemDialStatusProxy, and
 * delete or finalization releases it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class DialInStatusUpdateProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DialInStatusUpdateProxy(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(DialInStatusUpdateProxy obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Once the handle is zero, later calls do nothing. Only an owning wrapper asks
   * WelvavexSsiGnssJNI to free the object, and it clears ownership before doing so.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_DialInStatusUpdateProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    if ((obj instanceof DialInStatusUpdateProxy)) {
      return ((DialInStatusUpdateProxy)obj).swigCPtr == this.swigCPtr;
    }
    return false;
  }

  public int hashCode()
  {
    return (int)this.swigCPtr;
  }

  public DialInStatusUpdateProxy(GSMModemDialStatusProxy status)
  {
    this(WelvavexSsiGnssJNI.new_DialInStatusUpdateProxy(status.swigValue()), true);
  }

  public GSMModemDialStatusProxy getStatus()
  {
    return GSMModemDialStatusProxy.swigToEnum(WelvavexSsiGnssJNI.DialInStatusUpdateProxy_getStatus(this.swigCPtr, this));
  }
}
