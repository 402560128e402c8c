/*
 * Wraps a native vector of aiming-parameter values behind the handle swigCPtr. It forwards size,
 * add and get through WelvavexSsiTotalStationJNI, turning proxy constants into int codes on the
 * way in and back into constants on the way out.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TargetAimingParameterTypeVector {
  protected boolean swigCMemOwn;

  protected TargetAimingParameterTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TargetAimingParameterTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees native storage at most once: ownership is cleared before the native delete, and the
   * handle is zeroed whether or not this wrapper owned it. finalize reaches the same path.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TargetAimingParameterTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    if(obj instanceof TargetAimingParameterTypeVector)
      return ((TargetAimingParameterTypeVector)obj).swigCPtr == swigCPtr;
    return false;
  }

  /**
   * Keeps only the low 32 bits of the handle, so equal handles still give equal hashes, as equals
   * requires.
   */
  public int hashCode() {
    return (int)swigCPtr;
  }

  public TargetAimingParameterTypeVector() {
    this(WelvavexSsiTotalStationJNI.new_TargetAimingParameterTypeVector(), true);
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.TargetAimingParameterTypeVector_size(swigCPtr, this);
  }

  public void add(TargetAimingParameterTypeProxy x) {
    WelvavexSsiTotalStationJNI.TargetAimingParameterTypeVector_add(swigCPtr, this, x.swigValue());
  }

  public TargetAimingParameterTypeProxy get(int i) {
    // A native code with no matching constant makes swigToEnum throw IllegalArgumentException.
    return TargetAimingParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.TargetAimingParameterTypeVector_get(swigCPtr, this, i));
  }

  private long swigCPtr;
}
