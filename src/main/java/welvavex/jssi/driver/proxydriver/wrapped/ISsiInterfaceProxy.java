/*
 * Base Java handle for native interface objects. The calibration, power, startup, subscription and
 * wifi facets pass it an upcast pointer, and it reports the interface type. Because finalize calls
 * the overridable delete, garbage collection of a subclass handle runs that subclass's delete
 * first.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ISsiInterfaceProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ISsiInterfaceProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiInterfaceProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    // Dynamic dispatch reaches the most-derived delete, which frees its level and then calls up to
    // this class.
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ISsiInterfaceProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiInterfaceProxy) && ((ISsiInterfaceProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public SsiInterfaceTypeProxy getInterfaceType() {
    // The native int must be a known SsiInterfaceTypeProxy value, or swigToEnum throws
    // IllegalArgumentException.
    return SsiInterfaceTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ISsiInterfaceProxy_getInterfaceType(swigCPtr, this));
  }
}
