/*
 * Wraps one native correction-data-source object and turns its addresses into typed Java handles.
 * Each instance method passes swigCPtr and the handle itself to a WelvavexSsiGnssJNI function. It
 * then converts the result: an int becomes an enum constant through swigToEnum, and an address
 * becomes a new handle. The static getCorrectionDataSource methods take a source handle and ask
 * the native side for the address of a more specific view of it. They wrap any non-zero result in
 * a handle that does not own that memory. delete lets a handle free its address at most once, and
 * finalize calls delete as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Java handle over a native object reached through WelvavexSsiGnssJNI. swigCPtr holds the native
 * address and is 0 once released. swigCMemOwn says whether this handle is the one that frees that
 * address.
 */
public class ICorrectionDataSourceProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  /**
   * Protected, so only code in this package and subclasses create handles. The address is taken as
   * given with no check, so a handle built with cPtr 0 passes 0 on every native call.
   */
  protected ICorrectionDataSourceProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Static rather than an instance method, so a null handle maps to address 0 instead of throwing.
   * The cast methods below rely on this to forward a null source to the native side as 0.
   */
  protected static long getCPtr(ICorrectionDataSourceProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Runs delete when the garbage collector finalizes the handle, so an owning handle that was
   * never deleted explicitly still frees its native object then. After an explicit delete,
   * swigCPtr is 0 and this call does nothing.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Clearing swigCMemOwn before the native call and zeroing swigCPtr afterwards make any second
   * call a no-op. synchronized keeps two threads, such as the finalizer and a caller, from both
   * passing the owner check. A handle with swigCMemOwn false, like those the cast methods return,
   * only forgets its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Handles are equal when they hold the same native address, not when they are the same Java
   * object. After delete both hold 0, so any two deleted handles of this type compare equal.
   */
  public boolean equals(Object rhs) {
    boolean equal = false;
    if (rhs instanceof ICorrectionDataSourceProxy)
      equal = (((ICorrectionDataSourceProxy)rhs).swigCPtr == swigCPtr);
    return equal;
  }
  
  /**
   * Keeps only the low 32 bits of the address, which stays consistent with equals because equal
   * addresses always give equal hashes.
   */
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  /**
   * Passing this beside swigCPtr keeps the handle reachable for the whole native call, so its
   * finalizer cannot run in the middle of it. The returned int is mapped to a
   * CorrectionDataSourceTypeProxy constant by swigToEnum.
   */
  public CorrectionDataSourceTypeProxy getType() {
    return CorrectionDataSourceTypeProxy.swigToEnum(WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getType(swigCPtr, this));
  }
  
  /**
   * Every cast method follows one pattern. A native result of 0 gives null, and any other address,
   * say 0x1000, gives a new handle at that address with cMemoryOwn false. Deleting the result
   * therefore never frees native memory; it only zeroes the handle's own addresses.
   */
  public static ICorrectionDataSourceAdvancedProxy getCorrectionDataSourceAdvanced(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceAdvanced(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceAdvancedProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceNTRIPSettingsProxy getCorrectionDataSourceNTRIPSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceNTRIPSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceNTRIPSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceRadioRoverSettingsProxy getCorrectionDataSourceRadioRoverSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceRadioRoverSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceRadioRoverSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceRadioBaseSettingsProxy getCorrectionDataSourceRadioBaseSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceRadioBaseSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceRadioBaseSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceBluetoothRoverSettingsProxy getCorrectionDataSourceBluetoothRoverSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceBluetoothRoverSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceBluetoothRoverSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceBluetoothBaseSettingsProxy getCorrectionDataSourceBluetoothBaseSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceBluetoothBaseSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceBluetoothBaseSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceRTXProxy getCorrectionDataSourceRTX(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceRTX(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceRTXProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceRTXViaSatelliteSettingsProxy getCorrectionDataSourceRTXViaSatelliteSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceRTXViaSatelliteSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceRTXViaSatelliteSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceRTXViaIpSettingsProxy getCorrectionDataSourceRTXViaIpSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceRTXViaIpSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceRTXViaIpSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy getCorrectionDataSourceNTRIPWithVRSPositionSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceNTRIPWithVRSPositionSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceNTRIPWithVRSPositionSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceGSMBaseSettingsProxy getCorrectionDataSourceGSMBaseSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceGSMBaseSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceGSMBaseSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceGSMInternalSettingsProxy getCorrectionDataSourceGSMInternalSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceGSMInternalSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceGSMInternalSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceSBASSettingsProxy getCorrectionDataSourceSBASSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceSBASSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceSBASSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceDirectIPSettingsProxy getCorrectionDataSourceDirectIPSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceDirectIPSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceDirectIPSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceDirectIPBaseSettingsProxy getCorrectionDataSourceDirectIPBaseSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceDirectIPBaseSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceDirectIPBaseSettingsProxy(cPtr, false);
  }
  
  public static ICorrectionDataSourceTCPSettingsProxy getCorrectionDataSourceTCPSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceTCPSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceTCPSettingsProxy(cPtr, false);
  }
  
  /**
   * Same null-or-non-owning wrapping as the cast methods above. A null source reaches the native
   * call as address 0 through getCPtr rather than raising an exception in Java.
   */
  public static ICorrectionDataSourceBaseSettingsProxy getCorrectionDataSourceBaseSettings(ICorrectionDataSourceProxy source) {
    long cPtr = WelvavexSsiGnssJNI.ICorrectionDataSourceProxy_getCorrectionDataSourceBaseSettings(getCPtr(source), source);
    return (cPtr == 0) ? null : new ICorrectionDataSourceBaseSettingsProxy(cPtr, false);
  }
}
