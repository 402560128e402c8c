/*
 * Wraps a native list of measurement parameters with size, add and indexed get. The no-argument
 * constructor creates the native list and owns it, while each element read back is an
 * IMeasurementParameterProxy created with the ownership flag false.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IMeasurementParameterVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IMeasurementParameterVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IMeasurementParameterVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IMeasurementParameterVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IMeasurementParameterVector) && ((IMeasurementParameterVector) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    // Returns the native count as a long, while get takes an int index, so positions above
    // Integer.MAX_VALUE cannot be reached through get.
    return WelvavexSsiTotalStationJNI.IMeasurementParameterVector_size(swigCPtr, this);
  }

  public void add(IMeasurementParameterProxy item) {
    // Passing item along with its address keeps the Java proxy reachable until the native call
    // returns.
    WelvavexSsiTotalStationJNI.IMeasurementParameterVector_add(swigCPtr, this, IMeasurementParameterProxy.getCPtr(item), item);
  }

  public IMeasurementParameterProxy get(int index) {
    long cPtr = WelvavexSsiTotalStationJNI.IMeasurementParameterVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IMeasurementParameterProxy(cPtr, false);
  }

  public IMeasurementParameterVector() {
    this(WelvavexSsiTotalStationJNI.new_IMeasurementParameterVector(), true);
  }
}
