/*
 * Holds a native vector of turn-to feature types through a raw pointer and an ownership flag.
 * Elements cross the boundary as ints: add sends swigValue, and get maps the returned int back
 * through swigToEnum. The public constructor allocates and owns a native vector, which delete
 * frees once, whether it is called directly or from finalize.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TurnToFeatureTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TurnToFeatureTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TurnToFeatureTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing the pointer makes later calls do nothing. Native memory is freed only if this handle
   * owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TurnToFeatureTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equality is by pointer, so two handles to the same native vector are equal. hashCode keeps
   * only the low 32 bits of the pointer.
   */
  public boolean equals(Object obj) {
    return ((obj instanceof TurnToFeatureTypeVector) && ((TurnToFeatureTypeVector)obj).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.TurnToFeatureTypeVector_size(swigCPtr, this);
  }

  public void add(TurnToFeatureTypeProxy _el) {
    WelvavexSsiTotalStationJNI.TurnToFeatureTypeVector_add(swigCPtr, this, _el.swigValue());
  }

  public TurnToFeatureTypeProxy get(int _pos) {
    return TurnToFeatureTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.TurnToFeatureTypeVector_get(swigCPtr, this, _pos));
  }

  public TurnToFeatureTypeVector() {
    this(WelvavexSsiTotalStationJNI.new_TurnToFeatureTypeVector(), true);
  }

}
