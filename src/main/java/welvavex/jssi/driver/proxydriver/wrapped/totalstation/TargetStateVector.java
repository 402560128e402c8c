/*
 * Wraps a native vector of TargetStateProxy values that is reached through a raw pointer, with
 * every operation routed through WelvavexSsiTotalStationJNI. Elements cross the boundary as their
 * integer swigValue and come back through TargetStateProxy.swigToEnum. The native memory is
 * released by delete, called directly or from finalize, and only when this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TargetStateVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TargetStateVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TargetStateVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and safe to repeat: ownership is cleared before the native delete and the pointer
   * is zeroed afterward, so a second call or a later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TargetStateVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof TargetStateVector)
      equal = (((TargetStateVector)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  public int hashCode() {
    // Casting keeps only the low 32 bits of the pointer; equal pointers still give equal hashes,
    // as equals requires.
    return (int)swigCPtr;
  }

  public TargetStateVector() {
    this(WelvavexSsiTotalStationJNI.new_TargetStateVector(), true);
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.TargetStateVector_size(swigCPtr, this);
  }

  public void add(TargetStateProxy item) {
    WelvavexSsiTotalStationJNI.TargetStateVector_add(swigCPtr, this, item.swigValue());
  }

  public TargetStateProxy get(int index) {
    return TargetStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TargetStateVector_get(swigCPtr, this, index));
  }

}
