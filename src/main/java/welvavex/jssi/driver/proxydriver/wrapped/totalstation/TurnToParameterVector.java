/*
 * Holds a native vector of ITurnToParameterProxy elements through a raw pointer and an ownership
 * flag. add sends the element's pointer and the element object, and get wraps the returned
 * pointer, or gives null when it is zero. The public constructor creates and owns the vector, and
 * delete frees it once, whether called directly or from finalize.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TurnToParameterVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TurnToParameterVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TurnToParameterVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing swigCPtr makes later calls do nothing. Freeing happens only when swigCMemOwn is set.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TurnToParameterVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equal handles share a pointer, and hashCode truncates that pointer to an int.
   */
  public boolean equals(Object obj) {
    return ((obj instanceof TurnToParameterVector) && ((TurnToParameterVector)obj).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.TurnToParameterVector_size(swigCPtr, this);
  }

  public void add(ITurnToParameterProxy _el) {
    WelvavexSsiTotalStationJNI.TurnToParameterVector_add(swigCPtr, this, ITurnToParameterProxy.getCPtr(_el), _el);
  }

  /**
   * Wraps the result with cMemoryOwn false.
   */
  public ITurnToParameterProxy get(int _pos) {
    long cPtr = WelvavexSsiTotalStationJNI.TurnToParameterVector_get(swigCPtr, this, _pos);
    return (cPtr == 0) ? null : new ITurnToParameterProxy(cPtr, false);
  }

  public TurnToParameterVector() {
    this(WelvavexSsiTotalStationJNI.new_TurnToParameterVector(), true);
  }

}
