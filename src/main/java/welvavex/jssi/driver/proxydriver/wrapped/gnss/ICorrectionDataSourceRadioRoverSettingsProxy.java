/*
 * Rover-side radio handle that adds one setting, the base station index. The index is read and
 * written as a Java short through WelvavexSsiGnssJNI, using this level's address. Its lifetime and
 * equality follow the chain up through ICorrectionDataSourceRadioSettingsProxy: the most specific
 * owning level frees, and the rest only zero their addresses.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceRadioRoverSettingsProxy extends ICorrectionDataSourceRadioSettingsProxy {
  private long swigCPtr;
  
  protected ICorrectionDataSourceRadioRoverSettingsProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceRadioRoverSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICorrectionDataSourceRadioRoverSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceRadioRoverSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object rhs) {
    boolean equal = false;
    if (rhs instanceof ICorrectionDataSourceRadioRoverSettingsProxy)
      equal = (((ICorrectionDataSourceRadioRoverSettingsProxy)rhs).swigCPtr == swigCPtr);
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  /**
   * Returns the value exactly as the native call gives it, with no range check on the Java side.
   */
  public short getBaseStationIndex() {
    return WelvavexSsiGnssJNI.ICorrectionDataSourceRadioRoverSettingsProxy_getBaseStationIndex(swigCPtr, this);
  }
  
  /**
   * Passes baseStationIndex through unchanged, so any short, including a negative one, reaches the
   * native side.
   */
  public void setBaseStationIndex(short baseStationIndex) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceRadioRoverSettingsProxy_setBaseStationIndex(swigCPtr, this, baseStationIndex);
  }
}
