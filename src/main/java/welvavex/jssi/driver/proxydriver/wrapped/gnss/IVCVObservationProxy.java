/*
 * Wraps a native VCV observation through a stored pointer. The constructor keeps the raw pointer
 * and passes an upcast copy to the parent. Each getter passes that pointer and this object to a
 * JNI call that returns a double. delete frees the native object once, zeroes the pointer and then
 * lets the parent clear its own handle.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IVCVObservationProxy extends IGNSSObservationProxy {
  private long swigCPtr;

  protected IVCVObservationProxy(long cPtr, boolean cMemoryOwn) {
    // The parent gets the pointer converted by the upcast call, while this class keeps the
    // unconverted one for its own JNI calls.
    super(WelvavexSsiGnssJNI.IVCVObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IVCVObservationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the ownership flag before the native delete means a repeat call from finalize or
      // user code skips the free. synchronized stops two threads from both seeing the flag set.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IVCVObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    // This runs even when the pointer was already zero, so the parent's handle is cleared on every
    // call.
    super.delete();
  }

  public boolean equals(Object obj) {
    return ((obj instanceof IVCVObservationProxy) && ((IVCVObservationProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    // Equal objects share an address, so they hash alike. The cast keeps only the low 32 bits, so
    // 0x100000010 hashes to 16.
    return (int)this.swigCPtr;
  }

  public double getVCVxx() {
    return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVxx(swigCPtr, this);
  }

  public double getVCVxy() {
    return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVxy(swigCPtr, this);
  }

  public double getVCVxz() {
    return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVxz(swigCPtr, this);
  }

  public double getVCVyy() {
    return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVyy(swigCPtr, this);
  }

  public double getVCVyz() {
    return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVyz(swigCPtr, this);
  }

  public double getVCVzz() {
    return WelvavexSsiGnssJNI.IVCVObservationProxy_getVCVzz(swigCPtr, this);
  }

  public double getUnitVariance() {
    return WelvavexSsiGnssJNI.IVCVObservationProxy_getUnitVariance(swigCPtr, this);
  }

}
