/*
 * Java handle for a native settings object under the correction-data-source superclass, with
 * pointer-based equality and a native delete that runs at most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceGSMBaseSettingsProxy extends ICorrectionDataSourceAdvancedProxy {
  private long swigCPtr;

  public ICorrectionDataSourceGSMBaseSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceGSMBaseSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICorrectionDataSourceGSMBaseSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceGSMBaseSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Equal only when both proxies are this class and hold the same address; the ownership flag is
   * ignored, so an owning wrapper and a borrowing wrapper match.
   */
  public boolean equals(Object obj) {
    return (obj instanceof ICorrectionDataSourceGSMBaseSettingsProxy) && ((ICorrectionDataSourceGSMBaseSettingsProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
