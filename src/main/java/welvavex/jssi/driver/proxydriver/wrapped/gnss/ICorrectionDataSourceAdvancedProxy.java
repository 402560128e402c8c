/*
 * Java handle for a native correction-data source with selectable formats, extending
 * ICorrectionDataSourceProxy. It lists the supported formats, and it reads and sets the active one
 * by converting between CorrectionDataFormatProxy constants and their native integers. Native
 * memory is released the same owned-only way as in the other wrappers.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceAdvancedProxy extends ICorrectionDataSourceProxy {
  private long swigCPtr;

  protected ICorrectionDataSourceAdvancedProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceAdvancedProxy_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(ICorrectionDataSourceAdvancedProxy obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only an owned native object, zeroes the pointer so repeat calls do nothing, then
   * releases the base part.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceAdvancedProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return ((obj instanceof ICorrectionDataSourceAdvancedProxy)) && (((ICorrectionDataSourceAdvancedProxy)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public CorrectionDataFormatVector listSupportedCorrectionDataFormats() {
    // The vector wrapper owns the returned native list and frees it when deleted or finalized.
    return new CorrectionDataFormatVector(WelvavexSsiGnssJNI.ICorrectionDataSourceAdvancedProxy_listSupportedCorrectionDataFormats(this.swigCPtr, this), true);
  }

  public CorrectionDataFormatProxy getDataFormat() {
    // Maps the native integer to its constant; a value with no constant makes swigToEnum throw.
    return CorrectionDataFormatProxy.swigToEnum(WelvavexSsiGnssJNI.ICorrectionDataSourceAdvancedProxy_getDataFormat(this.swigCPtr, this));
  }

  public void setDataFormat(CorrectionDataFormatProxy dataFormat) {
    // Passes only the constant's numeric value, so a null argument throws NullPointerException
    // before any native call.
    WelvavexSsiGnssJNI.ICorrectionDataSourceAdvancedProxy_setDataFormat(this.swigCPtr, this, dataFormat.swigValue());
  }
}
