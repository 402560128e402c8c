/*
 * Drives native positioning. Callers list or check the supported parameter types, create
 * parameters per type, start with a settings object, poll the streaming state and stop. Parameter
 * objects come back as non-owning wrappers or null, and the supported-type list comes back as an
 * owned vector. States are mapped from native integers through StreamingStateProxy.swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.StreamingStateProxy;

public class ISsiPositioningProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiPositioningProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ISsiPositioningProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiPositioningProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Ownership is dropped before the native free and before super.delete(), so that call runs with
   * the shared flag already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ISsiPositioningProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiPositioningProxy) && ((ISsiPositioningProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public IPositioningParameterProxy createPositioningParameter(PositioningParameterTypeProxy type) {
    long cPtr = WelvavexSsiGnssJNI.ISsiPositioningProxy_createPositioningParameter(swigCPtr, this, type.swigValue());
    // A zero address from native code means nothing was created, and it yields null.
    return (cPtr == 0) ? null : new IPositioningParameterProxy(cPtr, false);
  }

  public StreamingStateProxy getStreamingState() {
    return StreamingStateProxy.swigToEnum(WelvavexSsiGnssJNI.ISsiPositioningProxy_getStreamingState(swigCPtr, this));
  }

  public boolean isSupported(PositioningParameterTypeProxy type) {
    return WelvavexSsiGnssJNI.ISsiPositioningProxy_isSupported(swigCPtr, this, type.swigValue());
  }

  public PositioningParameterTypeVector listSupportedPositioningParameterTypes() {
    return new PositioningParameterTypeVector(WelvavexSsiGnssJNI.ISsiPositioningProxy_listSupportedPositioningParameterTypes(swigCPtr, this), true);
  }

  public void startPositioning(PositioningSettingsProxy settings) {
    // A null settings argument reaches native code as address 0.
    WelvavexSsiGnssJNI.ISsiPositioningProxy_startPositioning(swigCPtr, this, PositioningSettingsProxy.getCPtr(settings), settings);
  }

  public void stopPositioning() {
    WelvavexSsiGnssJNI.ISsiPositioningProxy_stopPositioning(swigCPtr, this);
  }
}
