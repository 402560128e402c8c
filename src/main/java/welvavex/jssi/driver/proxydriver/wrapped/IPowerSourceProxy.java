/*
 * Root Java handle for a native power source. It reports the source's type and offers static views
 * that present a source as external power, internal battery or radio battery. Ownership sits in
 * swigCMemOwn, and explicit delete and finalization both go through the same synchronized delete,
 * so native memory is freed at most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IPowerSourceProxy {
  private long swigCPtr;
  /**
   * True only while this handle must free the native object; delete clears it before freeing.
   */
  protected boolean swigCMemOwn;

  public IPowerSourceProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IPowerSourceProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    // A handle that was already deleted has pointer 0 here, so finalization does nothing more.
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IPowerSourceProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IPowerSourceProxy) && ((IPowerSourceProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    // The cast keeps only the low 32 bits of the pointer; handles that are equal share a pointer
    // and therefore a hash.
    return (int) swigCPtr;
  }

  public PowerSourceTypeProxy getPowerSourceType() {
    // The native int is mapped by PowerSourceTypeProxy.swigToEnum, which throws
    // IllegalArgumentException for anything but 0, 1 or 2.
    return PowerSourceTypeProxy.swigToEnum(WelvavexSsiCommonJNI.IPowerSourceProxy_getPowerSourceType(swigCPtr, this));
  }

  public static IExternalPowerProxy getExternalPower(IPowerSourceProxy source) {
    long cPtr = WelvavexSsiCommonJNI.IPowerSourceProxy_getExternalPower(IPowerSourceProxy.getCPtr(source), source);
    // Each view getter returns null on a zero pointer and otherwise a non-owning wrapper whose
    // delete frees nothing.
    return (cPtr == 0) ? null : new IExternalPowerProxy(cPtr, false);
  }

  public static IInternalBatteryProxy getInternalBattery(IPowerSourceProxy source) {
    long cPtr = WelvavexSsiCommonJNI.IPowerSourceProxy_getInternalBattery(IPowerSourceProxy.getCPtr(source), source);
    return (cPtr == 0) ? null : new IInternalBatteryProxy(cPtr, false);
  }

  public static IRadioBatteryProxy getRadioBattery(IPowerSourceProxy source) {
    long cPtr = WelvavexSsiCommonJNI.IPowerSourceProxy_getRadioBattery(IPowerSourceProxy.getCPtr(source), source);
    return (cPtr == 0) ? null : new IRadioBatteryProxy(cPtr, false);
  }
}
