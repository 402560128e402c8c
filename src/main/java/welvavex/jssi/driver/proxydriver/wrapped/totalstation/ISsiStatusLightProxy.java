/*
 * Forwards status-light calls for a native object whose address it holds, passing the address and
 * the wrapper itself to each native function. Callers can list or test supported light types,
 * create a configuration with or without a type, read one by type, and push a configuration back
 * with setStatusLightConfiguration(). The three methods that return a configuration map a zero
 * address to null and wrap other results without ownership.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiStatusLightProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiStatusLightProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiStatusLightProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiStatusLightProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiStatusLightProxy) && ((ISsiStatusLightProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public IStatusLightConfigurationProxy CreateStatusLightConfiguration() {
    // The no-argument overload uses a separate native entry point from the typed one; since the
    // wrapper is non-owning, its delete() and finalizer never free the created configuration.
    long cPtr = WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_CreateStatusLightConfiguration__SWIG_0(swigCPtr, this);
    return (cPtr == 0) ? null : new IStatusLightConfigurationProxy(cPtr, false);
  }

  public IStatusLightConfigurationProxy CreateStatusLightConfiguration(StatusLightTypeProxy type) {
    // A null type throws NullPointerException from swigValue() before the native call.
    long cPtr = WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_CreateStatusLightConfiguration__SWIG_1(swigCPtr, this, type.swigValue());
    return (cPtr == 0) ? null : new IStatusLightConfigurationProxy(cPtr, false);
  }

  public boolean IsSupported(StatusLightTypeProxy type) {
    return WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_IsSupported(swigCPtr, this, type.swigValue());
  }

  public StatusLightTypeVector ListSupportedStatusLightTypes() {
    return new StatusLightTypeVector(WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_ListSupportedStatusLightTypes(swigCPtr, this), true);
  }

  public IStatusLightConfigurationProxy getStatusLightConfiguration(StatusLightTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_getStatusLightConfiguration(swigCPtr, this, type.swigValue());
    return (cPtr == 0) ? null : new IStatusLightConfigurationProxy(cPtr, false);
  }

  public void setStatusLightConfiguration(IStatusLightConfigurationProxy configuration) {
    // A null configuration is passed as address 0.
    WelvavexSsiTotalStationJNI.ISsiStatusLightProxy_setStatusLightConfiguration(swigCPtr, this, IStatusLightConfigurationProxy.getCPtr(configuration), configuration);
  }
}
