/*
 * Forwards measurement calls for a native object whose address it holds. Callers can query which
 * measurement types and per-type parameters are supported, read a parameter by type, start
 * measure() with a settings wrapper, read the state, or cancel. Each native call receives the
 * stored address and the wrapper itself, and enum arguments are passed by swigValue(), so a null
 * enum fails with NullPointerException in Java.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiMeasurementProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiMeasurementProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiMeasurementProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs under the object's lock; the ownership flag is cleared before the native free so a
   * repeated call never frees twice, and the pointer is zeroed before the base delete() runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiMeasurementProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiMeasurementProxy) && ((ISsiMeasurementProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void cancelMeasure() {
    WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_cancelMeasure(swigCPtr, this);
  }

  public IMeasurementParameterProxy getMeasurementParameter(MeasurementParameterTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_getMeasurementParameter(swigCPtr, this, type.swigValue());
    // Null when the native side returns a zero address; the wrapper does not own the parameter, so
    // deleting it frees nothing.
    return (cPtr == 0) ? null : new IMeasurementParameterProxy(cPtr, false);
  }

  public MeasurementStateProxy getMeasurementState() {
    return MeasurementStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_getMeasurementState(swigCPtr, this));
  }

  public boolean isMeasurementParameterSupported(MeasurementTypeProxy measurementType, MeasurementParameterTypeProxy parameterType) {
    return WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_isMeasurementParameterSupported(swigCPtr, this, measurementType.swigValue(), parameterType.swigValue());
  }

  public boolean isMeasurementTypeSupported(MeasurementTypeProxy type) {
    return WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_isMeasurementTypeSupported(swigCPtr, this, type.swigValue());
  }

  public IMeasurementParameterVector listSupportedMeasurementParameters(MeasurementTypeProxy type) {
    return new IMeasurementParameterVector(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_listSupportedMeasurementParameters(swigCPtr, this, type.swigValue()), true);
  }

  public MeasurementTypeVector listSupportedMeasurementTypes() {
    return new MeasurementTypeVector(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_listSupportedMeasurementTypes(swigCPtr, this), true);
  }

  public TSObservationContainerProxy measure(MeasurementSettingsProxy settings) {
    // A null settings wrapper is sent as address 0; the returned observation container is owned by
    // the new wrapper.
    return new TSObservationContainerProxy(WelvavexSsiTotalStationJNI.ISsiMeasurementProxy_measure(swigCPtr, this, MeasurementSettingsProxy.getCPtr(settings), settings), true);
  }
}
