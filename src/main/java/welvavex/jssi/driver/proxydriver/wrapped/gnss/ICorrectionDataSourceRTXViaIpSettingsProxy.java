/*
 * Adds data-stream selection to the RTX handle. listSupportedRTXDataStreams returns an owning
 * vector of the streams on offer. getStream and setStream read and write the chosen one as an
 * RTXDataStreamProxy, converted through swigToEnum and swigValue. Lifetime and equality use the
 * same per-level address scheme as the parent classes.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceRTXViaIpSettingsProxy extends ICorrectionDataSourceRTXProxy {
  private long swigCPtr;
  
  protected ICorrectionDataSourceRTXViaIpSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceRTXViaIpSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICorrectionDataSourceRTXViaIpSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Example with swigCMemOwn true: this level frees through
   * delete_ICorrectionDataSourceRTXViaIpSettingsProxy and clears the flag first. The RTX and base
   * levels reached through super.delete then only set their addresses to 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceRTXViaIpSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object rhs) {
    boolean equal = false;
    if (rhs instanceof ICorrectionDataSourceRTXViaIpSettingsProxy)
      equal = (((ICorrectionDataSourceRTXViaIpSettingsProxy)rhs).swigCPtr == swigCPtr);
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public RTXDataStreamVector listSupportedRTXDataStreams() {
    return new RTXDataStreamVector(WelvavexSsiGnssJNI.ICorrectionDataSourceRTXViaIpSettingsProxy_listSupportedRTXDataStreams(swigCPtr, this), true);
  }
  
  public RTXDataStreamProxy getStream() {
    return RTXDataStreamProxy.swigToEnum(WelvavexSsiGnssJNI.ICorrectionDataSourceRTXViaIpSettingsProxy_getStream(swigCPtr, this));
  }
  
  /**
   * A null stream throws NullPointerException before anything reaches the native side.
   */
  public void setStream(RTXDataStreamProxy stream) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceRTXViaIpSettingsProxy_setStream(swigCPtr, this, stream.swigValue());
  }
}
