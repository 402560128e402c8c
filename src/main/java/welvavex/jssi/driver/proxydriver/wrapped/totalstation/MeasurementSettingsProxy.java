/*
 * Holds a native measurement settings object built from a measurement type and, optionally, a
 * parameter vector, and exposes both back to Java. Each public constructor creates the native
 * object through JNI and takes ownership of it. The getters read through the stored pointer.
 * Delete frees the native object at most once when this object owns it, and finalize calls delete
 * as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementSettingsProxy {
  protected boolean swigCMemOwn;

  private long swigCPtr;

  protected MeasurementSettingsProxy(long cPtr, boolean cMemoryOwn) {
    {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
  }

  protected static long getCPtr(MeasurementSettingsProxy obj) {
    {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
  }

  @Override
  protected void finalize() {
    {
      delete();
    }
  }

  public synchronized void delete() {
    {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          {
            swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_MeasurementSettingsProxy(swigCPtr);
          }
        }
        swigCPtr = 0;
      }
    }
  }

  @Override
  public boolean equals(Object obj) {
    {
      return (obj instanceof MeasurementSettingsProxy) && ((MeasurementSettingsProxy) obj).swigCPtr == swigCPtr;
    }
  }

  @Override
  public int hashCode() {
    {
      return (int) swigCPtr;
    }
  }

  public MeasurementSettingsProxy(MeasurementTypeProxy measurementType) {
    this(WelvavexSsiTotalStationJNI.new_MeasurementSettingsProxy__SWIG_0(measurementType.swigValue()), true);
  }

  public MeasurementSettingsProxy(MeasurementTypeProxy measurementType,
          IMeasurementParameterVector measurementParameter) {
    // getCPtr turns a null parameter vector into pointer 0. The vector object is passed to JNI
    // along with its pointer.
    this(WelvavexSsiTotalStationJNI.new_MeasurementSettingsProxy__SWIG_1(measurementType.swigValue(),
            IMeasurementParameterVector.getCPtr(measurementParameter), measurementParameter), true);
  }

  public MeasurementTypeProxy getMeasurementType() {
    {
      return MeasurementTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.MeasurementSettingsProxy_getMeasurementType(
              swigCPtr, this));
    }
  }

  public IMeasurementParameterVector getMeasurementParameter() {
    {
      // The returned wrapper is marked as owning its native vector, so its own delete or finalize
      // frees it separately from this settings object.
      return new IMeasurementParameterVector(WelvavexSsiTotalStationJNI.MeasurementSettingsProxy_getMeasurementParameter(
              swigCPtr, this), true);
    }
  }
}
