/*
 * Exposes a native NMEA output configuration as Java getters and setters: the device port and one
 * output rate per NMEA sentence type, each read from or written straight to the native object with
 * no Java-side caching. Enum values cross the boundary as ints, converted with swigValue on the
 * way in and swigToEnum on the way out. The wrapper frees the native object only when it was built
 * as its owner, and subclasses such as the serial settings proxy pass an upcast pointer into this
 * constructor.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class INmeaOutputSettingsProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  /**
   * cMemoryOwn decides whether delete frees the native object; the serial-settings lookup builds
   * its wrappers with false.
   */
  protected INmeaOutputSettingsProxy(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Returns 0 for null so a null Java argument reaches native code as a null pointer.
   */
  protected static long getCPtr(INmeaOutputSettingsProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  /**
   * Ownership is dropped before the native free so a repeated call, including the one from
   * finalize, does not free twice; the pointer is zeroed either way, so later getters pass 0 to
   * native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_INmeaOutputSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Equality is by native address, so two wrappers over the same native object compare equal, and
   * any two deleted wrappers do too since both hold 0.
   */
  public boolean equals(Object obj) {
    return ((obj instanceof INmeaOutputSettingsProxy)) && (((INmeaOutputSettingsProxy)obj).swigCPtr == swigCPtr);
  }
  
  /**
   * Truncates the 64-bit address to its low 32 bits; equal wrappers share an address, so they
   * still hash alike.
   */
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public NmeaDevicePortProxy getDevicePort() { return NmeaDevicePortProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getDevicePort(swigCPtr, this)); }
  
  /**
   * A null value throws NullPointerException at value.swigValue() before anything reaches native
   * code.
   */
  public void setDevicePort(NmeaDevicePortProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setDevicePort(swigCPtr, this, value.swigValue()); }
  
  /**
   * Each get and set pair below follows the same pattern, one pair per NMEA sentence type, and
   * shares the null rule of setDevicePort.
   */
  public OutputRateProxy getGGAOutputRate() { return OutputRateProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getGGAOutputRate(swigCPtr, this)); }
  
  public void setGGAOutputRate(OutputRateProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setGGAOutputRate(swigCPtr, this, value.swigValue()); }
  
  public OutputRateProxy getGSTOutputRate() { return OutputRateProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getGSTOutputRate(swigCPtr, this)); }
  
  public void setGSTOutputRate(OutputRateProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setGSTOutputRate(swigCPtr, this, value.swigValue()); }
  
  public OutputRateProxy getGSVOutputRate() { return OutputRateProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getGSVOutputRate(swigCPtr, this)); }
  
  public void setGSVOutputRate(OutputRateProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setGSVOutputRate(swigCPtr, this, value.swigValue()); }
  
  public OutputRateProxy getRMCOutputRate() { return OutputRateProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getRMCOutputRate(swigCPtr, this)); }
  
  public void setRMCOutputRate(OutputRateProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setRMCOutputRate(swigCPtr, this, value.swigValue()); }
  
  public OutputRateProxy getGGKOutputRate() { return OutputRateProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getGGKOutputRate(swigCPtr, this)); }
  
  public void setGGKOutputRate(OutputRateProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setGGKOutputRate(swigCPtr, this, value.swigValue()); }
  
  public OutputRateProxy getVTGOutputRate() { return OutputRateProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getVTGOutputRate(swigCPtr, this)); }
  
  public void setVTGOutputRate(OutputRateProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setVTGOutputRate(swigCPtr, this, value.swigValue()); }
  
  public OutputRateProxy getZDAOutputRate() { return OutputRateProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getZDAOutputRate(swigCPtr, this)); }
  
  public void setZDAOutputRate(OutputRateProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setZDAOutputRate(swigCPtr, this, value.swigValue()); }
  
  public OutputRateProxy getGLLOutputRate() { return OutputRateProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getGLLOutputRate(swigCPtr, this)); }
  
  public void setGLLOutputRate(OutputRateProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setGLLOutputRate(swigCPtr, this, value.swigValue()); }
  
  public OutputRateProxy getGNSOutputRate() { return OutputRateProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getGNSOutputRate(swigCPtr, this)); }
  
  public void setGNSOutputRate(OutputRateProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setGNSOutputRate(swigCPtr, this, value.swigValue()); }
  
  public OutputRateProxy getGSAOutputRate() { return OutputRateProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_getGSAOutputRate(swigCPtr, this)); }
  
  public void setGSAOutputRate(OutputRateProxy value) { WelvavexSsiGnssJNI.INmeaOutputSettingsProxy_setGSAOutputRate(swigCPtr, this, value.swigValue()); }
}
