/*
 * Java handle for a native radio-battery object. Its pointer is kept beside the superclass's
 * upcast one, and delete frees an owned object here before calling the superclass's delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IRadioBatteryProxy extends IBatteryProxy {
  private long swigCPtr;

  public IRadioBatteryProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiCommonJNI.IRadioBatteryProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IRadioBatteryProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared first so the superclass's delete sees no ownership and does not free
        // again.
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IRadioBatteryProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IRadioBatteryProxy) && ((IRadioBatteryProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
