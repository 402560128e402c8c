/*
 * A Java handle for a native survey log configuration that holds an antenna height configuration.
 * Ownership follows the same pattern as the other handles: an owning instance frees its native
 * object once in delete, and a non-owning one only clears its address. The antenna configuration
 * goes to native code as an address plus its Java object, and comes back as a fresh non-owning
 * proxy.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class SurveyLogConfigurationProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SurveyLogConfigurationProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SurveyLogConfigurationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
       if (swigCMemOwn) {
         swigCMemOwn = false;
         WelvavexSsiGnssJNI.delete_SurveyLogConfigurationProxy(swigCPtr);
       }
       swigCPtr = 0;
     }
   }
  
  public boolean equals(Object obj) {
  	boolean equal = false;
    if (obj instanceof SurveyLogConfigurationProxy)
      equal = ((SurveyLogConfigurationProxy)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
    
  public int hashCode() {
    return (int) swigCPtr;
  }
    
  public SurveyLogConfigurationProxy(AntennaHeightConfigurationProxy antennaConfiguration) {
    // The new native object is owned by this handle because the flag is true.
    this(WelvavexSsiGnssJNI.new_SurveyLogConfigurationProxy(AntennaHeightConfigurationProxy.getCPtr(antennaConfiguration), antennaConfiguration), true);
  }
  
  public AntennaHeightConfigurationProxy getAntennaHeightConfiguration() {
    long lPtr = WelvavexSsiGnssJNI.SurveyLogConfigurationProxy_getAntennaHeightConfiguration(swigCPtr, this);
    // A 0 address becomes null. Otherwise the proxy is built with ownership false, so its delete
    // never frees the native object, and each call returns a new proxy object.
    return (lPtr == 0) ? null : new AntennaHeightConfigurationProxy(lPtr, false);
  }
  
  public void setAntennaHeightConfiguration(AntennaHeightConfigurationProxy antennaConfiguration) {
    WelvavexSsiGnssJNI.SurveyLogConfigurationProxy_setAntennaHeightConfiguration(swigCPtr, this, AntennaHeightConfigurationProxy.getCPtr(antennaConfiguration), antennaConfiguration);
  }
  
}
