/*
 * Forwards turn-to calls for a native object whose address it holds, passing the address and the
 * wrapper itself to each native function. Callers can check or list supported turn-to parameters
 * and, per parameter type, supported feature types, fetch a parameter or feature by type, then
 * start turnTo() with either a parameter or a settings wrapper, read the state, or cancel. Enum
 * arguments are sent by swigValue(), so a null enum throws NullPointerException in Java.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiServoProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiServoProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiServoProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiServoProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiServoProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiServoProxy) && ((ISsiServoProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void cancelTurnTo() {
    WelvavexSsiTotalStationJNI.ISsiServoProxy_cancelTurnTo(swigCPtr, this);
  }

  public ITurnToFeatureProxy getTurnToFeature(TurnToFeatureTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiServoProxy_getTurnToFeature(swigCPtr, this, type.swigValue());
    // Both lookups map a zero native address to null and wrap anything else without ownership, so
    // delete() on the result frees nothing.
    return (cPtr == 0) ? null : new ITurnToFeatureProxy(cPtr, false);
  }

  public ITurnToParameterProxy getTurnToParameter(TurnToParameterTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiServoProxy_getTurnToParameter(swigCPtr, this, type.swigValue());
    return (cPtr == 0) ? null : new ITurnToParameterProxy(cPtr, false);
  }

  public TurnToStateProxy getTurnToState() {
    return TurnToStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiServoProxy_getTurnToState(swigCPtr, this));
  }

  /**
   * The parameter type scopes the feature check, as it does for listSupportedTurnToFeatureTypes().
   */
  public boolean isTurnToFeatureSupported(TurnToParameterTypeProxy parameterType, TurnToFeatureTypeProxy featureType) {
    return WelvavexSsiTotalStationJNI.ISsiServoProxy_isTurnToFeatureSupported(swigCPtr, this, parameterType.swigValue(), featureType.swigValue());
  }

  public boolean isTurnToParameterSupported(TurnToParameterTypeProxy type) {
    return WelvavexSsiTotalStationJNI.ISsiServoProxy_isTurnToParameterSupported(swigCPtr, this, type.swigValue());
  }

  public TurnToFeatureTypeVector listSupportedTurnToFeatureTypes(TurnToParameterTypeProxy type) {
    return new TurnToFeatureTypeVector(WelvavexSsiTotalStationJNI.ISsiServoProxy_listSupportedTurnToFeatureTypes(swigCPtr, this, type.swigValue()), true);
  }

  public TurnToParameterVector listSupportedTurnToParameters() {
    return new TurnToParameterVector(WelvavexSsiTotalStationJNI.ISsiServoProxy_listSupportedTurnToParameters(swigCPtr, this), true);
  }

  public void turnTo(ITurnToParameterProxy parameter) {
    // The two turnTo overloads call separate native entry points; a null argument is sent as
    // address 0 in either.
    WelvavexSsiTotalStationJNI.ISsiServoProxy_turnTo__SWIG_0(swigCPtr, this, ITurnToParameterProxy.getCPtr(parameter), parameter);
  }

  public void turnTo(TurnToSettingsProxy settings) {
    WelvavexSsiTotalStationJNI.ISsiServoProxy_turnTo__SWIG_1(swigCPtr, this, TurnToSettingsProxy.getCPtr(settings), settings);
  }
}
