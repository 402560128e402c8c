/*
 * Controls satellite use on a native receiver interface. Callers query supported satellite types
 * and mask parameter types, create mask parameters, apply a mask, enable or disable single
 * satellites, reset tracking, and start or stop satellite streaming. Each method forwards the
 * derived address and this wrapper to WelvavexSsiGnssJNI. Created parameters are non-owning
 * wrappers or null, while the two supported-type lists come back as owned vectors.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiSatellitesProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiSatellitesProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiSatellitesProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiSatellitesProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiSatellitesProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiSatellitesProxy) && ((ISsiSatellitesProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public ISatelliteMaskParameterProxy createSatelliteMaskParameter(SatelliteMaskParameterTypeProxy type) {
    // Native code returns 0 when no parameter is produced, and that becomes null instead of a
    // wrapper.
    long cPtr = WelvavexSsiGnssJNI.ISsiSatellitesProxy_createSatelliteMaskParameter(swigCPtr, this, type.swigValue());
    return (cPtr == 0) ? null : new ISatelliteMaskParameterProxy(cPtr, false);
  }

  /**
   * The two isSupported overloads are chosen by the Java argument type and reach separate native
   * entry points: __SWIG_0 for mask parameter types and __SWIG_1 for satellite types.
   */
  public boolean isSupported(SatelliteMaskParameterTypeProxy type) {
    return WelvavexSsiGnssJNI.ISsiSatellitesProxy_isSupported__SWIG_0(swigCPtr, this, type.swigValue());
  }

  public boolean isSupported(SatelliteTypeProxy type) {
    return WelvavexSsiGnssJNI.ISsiSatellitesProxy_isSupported__SWIG_1(swigCPtr, this, type.swigValue());
  }

  public SatelliteMaskParameterTypeVector listSupportedSatelliteMaskParameterTypes() {
    return new SatelliteMaskParameterTypeVector(WelvavexSsiGnssJNI.ISsiSatellitesProxy_listSupportedSatelliteMaskParameterTypes(swigCPtr, this), true);
  }

  public SatelliteTypeVector listSupportedSatelliteTypes() {
    return new SatelliteTypeVector(WelvavexSsiGnssJNI.ISsiSatellitesProxy_listSupportedSatelliteTypes(swigCPtr, this), true);
  }

  public void resetSatelliteTracking() {
    WelvavexSsiGnssJNI.ISsiSatellitesProxy_resetSatelliteTracking(swigCPtr, this);
  }

  public void setSatelliteEnabled(ISatelliteProxy satellite, boolean enabled) {
    // Only the satellite's address and its wrapper are passed; a null satellite becomes address 0,
    // and enabled is sent as it is.
    WelvavexSsiGnssJNI.ISsiSatellitesProxy_setSatelliteEnabled(swigCPtr, this, ISatelliteProxy.getCPtr(satellite), satellite, enabled);
  }

  public void setSatelliteMask(SatelliteMaskProxy mask) {
    WelvavexSsiGnssJNI.ISsiSatellitesProxy_setSatelliteMask(swigCPtr, this, SatelliteMaskProxy.getCPtr(mask), mask);
  }

  public void startSatelliteStreaming() {
    WelvavexSsiGnssJNI.ISsiSatellitesProxy_startSatelliteStreaming(swigCPtr, this);
  }

  public void stopSatelliteStreaming() {
    WelvavexSsiGnssJNI.ISsiSatellitesProxy_stopSatelliteStreaming(swigCPtr, this);
  }
}
