/*
 * Wraps a native record of an RTK connection status. The constructor sends the status's integer
 * code to the native side, and getStatus converts the stored code back into a
 * GPRSNtripStartStatusProxy constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class RTKConnectionStatusUpdateProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected RTKConnectionStatusUpdateProxy(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final RTKConnectionStatusUpdateProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * An owning wrapper frees the native record once; the address is then zeroed, so a later call
   * from the finalizer does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_RTKConnectionStatusUpdateProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return ((obj instanceof RTKConnectionStatusUpdateProxy) && ((RTKConnectionStatusUpdateProxy)obj).swigCPtr == swigCPtr);
  }

  /**
   * Uses the low 32 bits of the address, which keeps it consistent with equals comparing
   * addresses.
   */
  public int hashCode() {
    return (int)swigCPtr;
  }

  public RTKConnectionStatusUpdateProxy(final GPRSNtripStartStatusProxy status) {
    this(WelvavexSsiGnssJNI.new_RTKConnectionStatusUpdateProxy(status.swigValue()), true);
  }

  public GPRSNtripStartStatusProxy getStatus() {
    // swigToEnum throws IllegalArgumentException if the stored code matches no constant.
    return GPRSNtripStartStatusProxy.swigToEnum(WelvavexSsiGnssJNI.RTKConnectionStatusUpdateProxy_getStatus(swigCPtr, this));
  }
}
