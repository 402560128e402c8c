package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TargetTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TargetTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TargetTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing ownership before the native delete and zeroing the pointer after it make repeated
   * calls, including the one from finalize, harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TargetTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof TargetTypeVector)
      equal = (((TargetTypeVector)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public TargetTypeVector() {
    this(WelvavexSsiTotalStationJNI.new_TargetTypeVector(), true);
  }

  public long size() {
    return WelvavexSsiTotalStationJNI.TargetTypeVector_size(swigCPtr, this);
  }

  public void add(TargetTypeProxy item) {
    // Only the integer code is sent; a null item throws NullPointerException before any native
    // call.
    WelvavexSsiTotalStationJNI.TargetTypeVector_add(swigCPtr, this, item.swigValue());
  }

  public TargetTypeProxy get(int index) {
    // The returned int is mapped back through swigToEnum, which throws IllegalArgumentException if
    // the code matches no constant.
    return TargetTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.TargetTypeVector_get(swigCPtr, this, index));
  }

}
