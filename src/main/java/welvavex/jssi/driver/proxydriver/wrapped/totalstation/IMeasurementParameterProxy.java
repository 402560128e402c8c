/*
 * Base handle for a native measurement parameter: it stores the native address and ownership flag,
 * returns the parameter type as a MeasurementParameterTypeProxy, and can view a parameter as its
 * distance-precision form. IMeasurementParameterVector.get hands out instances of this class.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IMeasurementParameterProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IMeasurementParameterProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IMeasurementParameterProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A zero address marks a proxy that has already been deleted, so repeat calls, such as a later
    // finalize, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IMeasurementParameterProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IMeasurementParameterProxy) && ((IMeasurementParameterProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public MeasurementParameterTypeProxy getMeasurementParameterType() {
    return MeasurementParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.IMeasurementParameterProxy_getMeasurementParameterType(swigCPtr, this));
  }

  public static IMeasurementParameterDistancePrecisionProxy getMeasurementParameterDistancePrecision(IMeasurementParameterProxy parameter) {
    // Passes 0 for a null parameter. A zero result returns null, and any other result is wrapped
    // without ownership.
    long cPtr = WelvavexSsiTotalStationJNI.IMeasurementParameterProxy_getMeasurementParameterDistancePrecision(IMeasurementParameterProxy.getCPtr(parameter), parameter);
    return (cPtr == 0) ? null : new IMeasurementParameterDistancePrecisionProxy(cPtr, false);
  }
}
