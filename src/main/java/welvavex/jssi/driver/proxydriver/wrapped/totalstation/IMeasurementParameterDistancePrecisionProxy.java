/*
 * Exposes the distance-precision form of a native measurement parameter: a standard deviation that
 * can be read and set, plus its lower and upper limits. Each method forwards the derived native
 * address and this proxy to WelvavexSsiTotalStationJNI.
 * IMeasurementParameterProxy.getMeasurementParameterDistancePrecision creates instances that do
 * not own the native object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IMeasurementParameterDistancePrecisionProxy extends IMeasurementParameterProxy {
  private long swigCPtr;

  public IMeasurementParameterDistancePrecisionProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.IMeasurementParameterDistancePrecisionProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IMeasurementParameterDistancePrecisionProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs the derived native destructor only if this proxy owns the object, then calls super.delete
   * to zero the base address. Because the flag is already false by then, the base destructor is
   * not called as well.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IMeasurementParameterDistancePrecisionProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof IMeasurementParameterDistancePrecisionProxy) && ((IMeasurementParameterDistancePrecisionProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public double getStandardDeviation() {
    return WelvavexSsiTotalStationJNI.IMeasurementParameterDistancePrecisionProxy_getStandardDeviation(swigCPtr, this);
  }

  /**
   * The value goes straight to native code; nothing on the Java side checks it against
   * getStandardDeviationMinLimit or getStandardDeviationMaxLimit.
   */
  public void setStandardDeviation(double standardDeviation) {
    WelvavexSsiTotalStationJNI.IMeasurementParameterDistancePrecisionProxy_setStandardDeviation(swigCPtr, this, standardDeviation);
  }

  public double getStandardDeviationMinLimit() {
    return WelvavexSsiTotalStationJNI.IMeasurementParameterDistancePrecisionProxy_getStandardDeviationMinLimit(swigCPtr, this);
  }

  public double getStandardDeviationMaxLimit() {
    return WelvavexSsiTotalStationJNI.IMeasurementParameterDistancePrecisionProxy_getStandardDeviationMaxLimit(swigCPtr, this);
  }
}
