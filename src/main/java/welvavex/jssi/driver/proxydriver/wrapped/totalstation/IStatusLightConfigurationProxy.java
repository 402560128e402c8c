/*
 * Wraps a native status-light configuration by address without a base wrapper, keeping its own
 * pointer and ownership flag. Getters and setters for light type, state and brightness forward to
 * native functions with the address and the wrapper itself; states cross as integers via
 * swigValue() and swigToEnum(). delete() frees the native object only when owned, and finalize()
 * calls it, so an owning wrapper releases native memory when finalized.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IStatusLightConfigurationProxy {
  private long swigCPtr;
  /**
   * Cleared before the native free, so a second delete() or the finalizer after an explicit
   * delete() frees nothing.
   */
  protected boolean swigCMemOwn;

  public IStatusLightConfigurationProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IStatusLightConfigurationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IStatusLightConfigurationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IStatusLightConfigurationProxy) && ((IStatusLightConfigurationProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public StatusLightStateVector ListSupportedStatusLightStates() {
    return new StatusLightStateVector(WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_ListSupportedStatusLightStates(swigCPtr, this), true);
  }

  public StatusLightTypeProxy getLightType() {
    return StatusLightTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_getLightType(swigCPtr, this));
  }

  public StatusLightStateProxy getLightState() {
    return StatusLightStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_getLightState(swigCPtr, this));
  }

  public void setLightState(StatusLightStateProxy state) {
    WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_setLightState(swigCPtr, this, state.swigValue());
  }

  public int getBrightness() {
    return WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_getBrightness(swigCPtr, this);
  }

  public void setBrightness(int brightness) {
    WelvavexSsiTotalStationJNI.IStatusLightConfigurationProxy_setBrightness(swigCPtr, this, brightness);
  }
}
