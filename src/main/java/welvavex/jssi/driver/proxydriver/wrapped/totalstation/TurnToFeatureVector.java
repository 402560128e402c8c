/*
 * Holds a native vector of ITurnToFeatureProxy elements through a raw pointer and an ownership
 * flag. add passes the element's native pointer together with the element object, and get wraps
 * the pointer returned for a position. The public constructor allocates an owned vector, which
 * delete frees once, whether it is called directly or from finalize.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TurnToFeatureVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TurnToFeatureVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TurnToFeatureVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing the pointer makes repeated calls do nothing. The native free happens only while
   * swigCMemOwn is true.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TurnToFeatureVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equality and hashCode both use the native pointer, so they agree for handles to the same
   * vector.
   */
  public boolean equals(Object obj) {
    return ((obj instanceof TurnToFeatureVector) && ((TurnToFeatureVector)obj).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.TurnToFeatureVector_size(swigCPtr, this);
  }

  public void add(ITurnToFeatureProxy _el) {
    WelvavexSsiTotalStationJNI.TurnToFeatureVector_add(swigCPtr, this, ITurnToFeatureProxy.getCPtr(_el), _el);
  }

  /**
   * A zero pointer comes back as null. Any other pointer is wrapped with cMemoryOwn false.
   */
  public ITurnToFeatureProxy get(int _pos) {
    long cPtr = WelvavexSsiTotalStationJNI.TurnToFeatureVector_get(swigCPtr, this, _pos);
    return (cPtr == 0) ? null : new ITurnToFeatureProxy(cPtr, false);
  }

  public TurnToFeatureVector() {
    this(WelvavexSsiTotalStationJNI.new_TurnToFeatureVector(), true);
  }

}
