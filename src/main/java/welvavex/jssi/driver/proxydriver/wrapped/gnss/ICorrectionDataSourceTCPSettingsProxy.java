/*
 * Java handle for a native settings object on the correction-data-source superclass; the address
 * set in the constructor drives getCPtr, equals, hashCode and delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceTCPSettingsProxy extends ICorrectionDataSourceAdvancedProxy {
  private long swigCPtr;

  /**
   * cPtr is kept raw here while the superclass receives the JNI-converted address, so the two
   * levels may hold different values for one object.
   */
  public ICorrectionDataSourceTCPSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceTCPSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICorrectionDataSourceTCPSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceTCPSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICorrectionDataSourceTCPSettingsProxy) && ((ICorrectionDataSourceTCPSettingsProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }
}
