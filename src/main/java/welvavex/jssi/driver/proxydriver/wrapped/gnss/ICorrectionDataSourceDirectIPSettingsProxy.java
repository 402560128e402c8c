/*
 * Java handle over a native settings object: callers read its address with getCPtr and release it
 * with delete(), which the superclass chain completes.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceDirectIPSettingsProxy extends ICorrectionDataSourceAdvancedProxy {
  private long swigCPtr;

  public ICorrectionDataSourceDirectIPSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceDirectIPSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICorrectionDataSourceDirectIPSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * A second call finds swigCPtr at 0 and skips the native call, but still reaches super.delete(),
   * so repeated calls free nothing more here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceDirectIPSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICorrectionDataSourceDirectIPSettingsProxy) && ((ICorrectionDataSourceDirectIPSettingsProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
