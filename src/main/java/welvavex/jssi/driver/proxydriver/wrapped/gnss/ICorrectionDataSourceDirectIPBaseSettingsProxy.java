/*
 * Java handle for one native settings object, built on the correction-data-source superclass;
 * equality, hashing and release all go through the stored pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceDirectIPBaseSettingsProxy extends ICorrectionDataSourceAdvancedProxy {
  /**
   * This field is private, so it shadows the superclass's pointer instead of replacing it; the
   * constructor sets both, and delete() zeroes both.
   */
  private long swigCPtr;

  public ICorrectionDataSourceDirectIPBaseSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceDirectIPBaseSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICorrectionDataSourceDirectIPBaseSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceDirectIPBaseSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICorrectionDataSourceDirectIPBaseSettingsProxy) && ((ICorrectionDataSourceDirectIPBaseSettingsProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
