package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class INmeaSerialOutputSettingsProxy extends INmeaOutputSettingsProxy {
  private long swigCPtr;
  
  protected INmeaSerialOutputSettingsProxy(long cPtr, boolean cMemoryOwn)
  {
    super(WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(INmeaSerialOutputSettingsProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_INmeaSerialOutputSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object obj) {
    return ((obj instanceof INmeaSerialOutputSettingsProxy)) && (((INmeaSerialOutputSettingsProxy)obj).swigCPtr == swigCPtr);
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public int getBaudrate() { return WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_getBaudrate(swigCPtr, this); }
  
  public void setBaudrate(int value) { WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_setBaudrate(swigCPtr, this, value); }
  
  public INmeaSerialOutputSettingsProxy$ParityProxy getParity() { return INmeaSerialOutputSettingsProxy$ParityProxy.swigToEnum(WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_getParity(swigCPtr, this)); }
  
  public void setParity(INmeaSerialOutputSettingsProxy$ParityProxy value) { WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_setParity(swigCPtr, this, value.swigValue()); }
  
  public static INmeaSerialOutputSettingsProxy getNmeaSerialOutputSettings(INmeaOutputSettingsProxy ptr) {
    long cPtr = WelvavexSsiGnssJNI.INmeaSerialOutputSettingsProxy_getNmeaSerialOutputSettings(INmeaOutputSettingsProxy.getCPtr(ptr), ptr);
    return cPtr == 0 ? null : new INmeaSerialOutputSettingsProxy(cPtr, false);
  }
  
}
