/*
 * Exposes five independent on/off switches as getter and setter pairs. Each pair forwards a
 * boolean to WelvavexSsiGnssJNI along with this level's address. The class extends the base handle
 * directly. When it owns the object, delete frees it through
 * delete_ICorrectionDataSourceSBASSettingsProxy, then lets ICorrectionDataSourceProxy zero its own
 * address.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceSBASSettingsProxy extends ICorrectionDataSourceProxy {
  private long swigCPtr;
  
  protected ICorrectionDataSourceSBASSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICorrectionDataSourceSBASSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears the ownership flag before super.delete, so ICorrectionDataSourceProxy.delete never
   * calls its own native delete for an object already freed here.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceSBASSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object rhs) {
    boolean equal = false;
    if (rhs instanceof ICorrectionDataSourceSBASSettingsProxy)
      equal = (((ICorrectionDataSourceSBASSettingsProxy)rhs).swigCPtr == swigCPtr);
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  /**
   * Every getter asks the native side on each call and keeps no Java copy. A value written by a
   * setter is therefore seen only through the native object.
   */
  public boolean getWAAS() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_getWAAS(swigCPtr, this);
  }
  
  public void setWAAS(boolean enabled) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_setWAAS(swigCPtr, this, enabled);
  }
  
  public boolean getEGNOS() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_getEGNOS(swigCPtr, this);
  }
  
  public void setEGNOS(boolean enabled) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_setEGNOS(swigCPtr, this, enabled);
  }
  
  public boolean getGAGAN() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_getGAGAN(swigCPtr, this);
  }
  
  public void setGAGAN(boolean enabled) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_setGAGAN(swigCPtr, this, enabled);
  }
  
  public boolean getMSAS() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_getMSAS(swigCPtr, this);
  }
  
  public void setMSAS(boolean enabled) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_setMSAS(swigCPtr, this, enabled);
  }
  
  public boolean getSDCM() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_getSDCM(swigCPtr, this);
  }
  
  /**
   * Same as the other setters: enabled goes to the native call as given, with nothing stored or
   * checked on the Java side.
   */
  public void setSDCM(boolean enabled) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceSBASSettingsProxy_setSDCM(swigCPtr, this, enabled);
  }
}
