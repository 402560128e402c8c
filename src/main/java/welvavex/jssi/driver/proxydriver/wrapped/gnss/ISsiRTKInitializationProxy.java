/*
 * Wraps a native RTK initialization interface that has a single reset() call, forwarded through
 * WelvavexSsiGnssJNI. Construction, release and identity follow the same two-address pattern as
 * the other interface wrappers and are keyed on the derived address.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiRTKInitializationProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiRTKInitializationProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiRTKInitializationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiRTKInitializationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiRTKInitializationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiRTKInitializationProxy) && ((ISsiRTKInitializationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    // The hash keeps the low 32 bits of the address: 0x7f3a00001230 hashes to 0x1230. This stays
    // consistent with equals, because equal addresses give equal hashes.
    return (int) swigCPtr;
  }

  public void reset() {
    WelvavexSsiGnssJNI.ISsiRTKInitializationProxy_reset(swigCPtr, this);
  }
}
