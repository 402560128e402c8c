/*
 * Wraps a native vector of measurement parameter types behind a Java handle. The constructor
 * stores a native pointer and an ownership flag. The size, add and get methods pass that pointer
 * to the JNI layer, and delete releases the native vector once if this object owns it. Elements
 * cross the boundary as ints: add converts them with swigValue and get converts them back with
 * MeasurementParameterTypeProxy.swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementParameterTypeVector {
  protected boolean swigCMemOwn;

  private long swigCPtr;

  protected MeasurementParameterTypeVector(long cPtr, boolean cMemoryOwn) {
    {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
  }

  protected static long getCPtr(MeasurementParameterTypeVector obj) {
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

  /**
   * Synchronized so that an explicit call and the call from finalize cannot both free the pointer.
   * The flag is cleared before the native delete and the pointer is zeroed afterwards, so any
   * later call does nothing.
   */
  public synchronized void delete() {
    {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          {
            swigCMemOwn = false;
            WelvavexSsiTotalStationJNI.delete_MeasurementParameterTypeVector(swigCPtr);
          }
        }
        swigCPtr = 0;
      }
    }
  }

  @Override
  public boolean equals(Object obj) {
    {
      return (obj instanceof MeasurementParameterTypeVector)
              && ((MeasurementParameterTypeVector) obj).swigCPtr == swigCPtr;
    }
  }

  @Override
  public int hashCode() {
    {
      return (int) swigCPtr;
    }
  }

  public long size() {
    {
      return WelvavexSsiTotalStationJNI.MeasurementParameterTypeVector_size(swigCPtr, this);
    }
  }

  public void add(MeasurementParameterTypeProxy value) {
    {
      WelvavexSsiTotalStationJNI.MeasurementParameterTypeVector_add(swigCPtr, this, value.swigValue());
    }
  }

  public MeasurementParameterTypeProxy get(int index) {
    {
      return MeasurementParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI
              .MeasurementParameterTypeVector_get(swigCPtr, this, index));
    }
  }

  /**
   * The native vector is created empty and is owned by this object, so delete or finalize will
   * free it.
   */
  public MeasurementParameterTypeVector() {
    this(WelvavexSsiTotalStationJNI.new_MeasurementParameterTypeVector(), true);
  }
}
