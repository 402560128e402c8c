/*
 * Java handle for a native settings object: it stores the address, compares and hashes by it, and
 * frees it through delete() before passing on to the superclass.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceGSMInternalSettingsProxy extends ICorrectionDataSourceAdvancedProxy {
  private long swigCPtr;

  public ICorrectionDataSourceGSMInternalSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceGSMInternalSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ICorrectionDataSourceGSMInternalSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceGSMInternalSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ICorrectionDataSourceGSMInternalSettingsProxy) && ((ICorrectionDataSourceGSMInternalSettingsProxy) obj).swigCPtr == swigCPtr;
  }

  /**
   * Keeps only the low 32 bits, so a pointer of 0x1_0000_0010 hashes to 16; equal pointers still
   * give equal hashes, which matches equals.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }
}
