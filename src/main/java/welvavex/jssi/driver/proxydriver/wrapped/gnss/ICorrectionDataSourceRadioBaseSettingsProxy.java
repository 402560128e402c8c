/*
 * Radio base handle that adds nothing beyond lifetime and equality, so its settings are reached
 * through ICorrectionDataSourceRadioSettingsProxy and the classes above it. The
 * getCorrectionDataSourceRadioBaseSettings cast method creates non-owning instances, whose delete
 * only zeroes addresses.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceRadioBaseSettingsProxy extends ICorrectionDataSourceRadioSettingsProxy {
  private long swigCPtr;
  
  protected ICorrectionDataSourceRadioBaseSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceRadioBaseSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICorrectionDataSourceRadioBaseSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees through delete_ICorrectionDataSourceRadioBaseSettingsProxy only when this handle owns
   * the object. The flag is cleared first, so ICorrectionDataSourceRadioSettingsProxy.delete and
   * the levels above it do not free again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceRadioBaseSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object rhs) {
    boolean equal = false;
    if (rhs instanceof ICorrectionDataSourceRadioBaseSettingsProxy)
      equal = (((ICorrectionDataSourceRadioBaseSettingsProxy)rhs).swigCPtr == swigCPtr);
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
}
