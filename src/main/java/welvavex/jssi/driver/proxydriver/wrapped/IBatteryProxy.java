/*
 * Wraps a native battery object whose handle is also upcast and handed to the power-source base
 * class, so one Java object holds two native pointers. The getters pass the handle to native calls
 * and turn the returned codes into enum constants through swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IBatteryProxy extends IPowerSourceProxy {
  private long swigCPtr;

  public IBatteryProxy(long swigCPtr, boolean swigCMemOwn) {
    super(WelvavexSsiCommonJNI.IBatteryProxy_SWIGUpcast(swigCPtr),
        swigCMemOwn);
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(IBatteryProxy proxy) {
    return (proxy == null) ? 0 : proxy.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Clears this class's pointer before delegating to super.delete(), and swigCMemOwn, which is
    // not declared here, is set false before that call runs.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IBatteryProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof IBatteryProxy
        && ((IBatteryProxy) other).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    // The cast keeps only the low 32 bits of the pointer, so equal proxies still hash alike.
    return (int) this.swigCPtr;
  }

  public int getLevel() {
    return WelvavexSsiCommonJNI.IBatteryProxy_getLevel(swigCPtr,
        this);
  }

  public BatteryStateProxy getBatteryState() {
    return BatteryStateProxy
        .swigToEnum(WelvavexSsiCommonJNI.IBatteryProxy_getBatteryState(
            swigCPtr, this));
  }

  public BatteryChargingStateProxy getBatteryChargingState() {
    return BatteryChargingStateProxy
        .swigToEnum(WelvavexSsiCommonJNI.IBatteryProxy_getBatteryChargingState(
            swigCPtr, this));
  }

}
