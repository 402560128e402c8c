/*
 * Wraps a native event that carries a measurement state. The public constructor passes the state's
 * int value to JNI and owns the object that results. getMeasurementState maps the native int back
 * through MeasurementStateProxy.swigToEnum, and delete frees the native object at most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementStateChangedEventProxy {
  protected boolean swigCMemOwn;

  private long swigCPtr;

  protected MeasurementStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
    {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
  }

  protected static long getCPtr(MeasurementStateChangedEventProxy obj) {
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
      // A zero pointer means the object was already deleted or never set, so repeated calls to
      // delete or finalize do nothing.
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          {
            swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_MeasurementStateChangedEventProxy(swigCPtr);
          }
        }
        swigCPtr = 0;
      }
    }
  }

  @Override
  public boolean equals(Object obj) {
    {
      return (obj instanceof MeasurementStateChangedEventProxy)
              && ((MeasurementStateChangedEventProxy) obj).swigCPtr == swigCPtr;
    }
  }

  @Override
  public int hashCode() {
    {
      return (int) swigCPtr;
    }
  }

  public MeasurementStateChangedEventProxy(MeasurementStateProxy measState) {
    this(WelvavexSsiTotalStationJNI.new_MeasurementStateChangedEventProxy(measState.swigValue()), true);
  }

  public MeasurementStateProxy getMeasurementState() {
    {
      // swigToEnum throws IllegalArgumentException if the native side returns an int that matches
      // none of the three states.
      return MeasurementStateProxy.swigToEnum(WelvavexSsiTotalStationJNI
              .MeasurementStateChangedEventProxy_getMeasurementState(swigCPtr, this));
    }
  }
}
