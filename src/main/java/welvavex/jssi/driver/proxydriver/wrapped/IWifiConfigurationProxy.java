/*
 * Java handle for a native wifi configuration, produced by the wifi-configuration facet. It holds
 * a pointer and an ownership flag, and delete, also run by finalize, frees owned memory once and
 * then zeroes the pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IWifiConfigurationProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IWifiConfigurationProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IWifiConfigurationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so a repeated call cannot free the object
        // twice.
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IWifiConfigurationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IWifiConfigurationProxy) && ((IWifiConfigurationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
