/*
 * Handle with no settings of its own beyond lifetime and equality. Its settings come from the
 * ICorrectionDataSourceRTXProxy methods, which use the upcast address this constructor passes up.
 * When it owns the object, delete frees it through
 * delete_ICorrectionDataSourceRTXViaSatelliteSettingsProxy and then lets the parent levels zero
 * their addresses.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceRTXViaSatelliteSettingsProxy extends ICorrectionDataSourceRTXProxy {
  private long swigCPtr;
  
  protected ICorrectionDataSourceRTXViaSatelliteSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceRTXViaSatelliteSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICorrectionDataSourceRTXViaSatelliteSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceRTXViaSatelliteSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  /**
   * Compares only this level's address and answers false for any object that is not an
   * ICorrectionDataSourceRTXViaSatelliteSettingsProxy.
   */
  public boolean equals(Object rhs) {
    boolean equal = false;
    if (rhs instanceof ICorrectionDataSourceRTXViaSatelliteSettingsProxy)
      equal = (((ICorrectionDataSourceRTXViaSatelliteSettingsProxy)rhs).swigCPtr == swigCPtr);
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
}
