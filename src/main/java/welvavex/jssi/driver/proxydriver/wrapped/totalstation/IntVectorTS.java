/*
 * Wraps a native growable list of ints behind a JNI handle. The no-argument constructor allocates
 * the list natively and takes ownership of it. size, add and get forward to native calls with the
 * stored address. delete, also run from finalize, frees the list at most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class IntVectorTS {
  protected boolean swigCMemOwn;
  
  private long swigCPtr;
  
  protected IntVectorTS(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IntVectorTS obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees only when this wrapper owns the native list; zeroing the address afterwards turns
   * repeated calls into no-ops.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_IntVectorTS(this.swigCPtr);
      } 
      this.swigCPtr = 0L;
    } 
  }
  
  public boolean equals(Object rhs) {
    return (rhs instanceof IntVectorTS && ((IntVectorTS)rhs).swigCPtr == this.swigCPtr);
  }
  
  public int hashCode() {
    return (int)this.swigCPtr;
  }
  
  public long size() {
    return WelvavexSsiTotalStationJNI.IntVectorTS_size(this.swigCPtr, this);
  }
  
  public void add(int x) {
    WelvavexSsiTotalStationJNI.IntVectorTS_add(this.swigCPtr, this, x);
  }
  
  public int get(int index) {
    return WelvavexSsiTotalStationJNI.IntVectorTS_get(this.swigCPtr, this, index);
  }
  
  public IntVectorTS() {
    this(WelvavexSsiTotalStationJNI.new_IntVectorTS(), true);
  }
}
