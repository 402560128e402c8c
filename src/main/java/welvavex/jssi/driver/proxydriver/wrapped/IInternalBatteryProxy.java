/*
 * Java handle for a native internal-battery object, kept as a raw pointer beside the superclass's
 * upcast pointer; delete frees the object at this level when owned, then lets the superclass clear
 * its own pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IInternalBatteryProxy extends IBatteryProxy {
  private long swigCPtr;

  public IInternalBatteryProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.IInternalBatteryProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IInternalBatteryProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before super.delete() runs, so the superclass does not free the
        // same native object a second time.
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IInternalBatteryProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IInternalBatteryProxy) && ((IInternalBatteryProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
