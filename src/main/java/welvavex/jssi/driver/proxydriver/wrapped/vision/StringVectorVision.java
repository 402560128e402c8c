/*
 * Wraps a native handle to a vector of strings, passing that handle together with this object to
 * WelvavexSsiVisionJNI for size, add and get. swigCMemOwn records whether this wrapper releases
 * the native vector, and finalize runs delete when the wrapper is collected.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class StringVectorVision
{
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected StringVectorVision(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(StringVectorVision obj) { return obj == null ? 0L : obj.swigCPtr; }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a delete racing with finalize releases the native vector at most once.
   * Ownership is cleared before the release call, and a wrapper that does not own the vector just
   * forgets its handle.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_StringVectorVision(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  /**
   * Equality is by handle value, so two wrappers around one native vector are equal, and so are
   * any two wrappers that have been deleted, since both then hold 0.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if ((obj instanceof StringVectorVision))
      equal = ((StringVectorVision)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    // Keeps only the low 32 bits of the handle, which stays consistent with equals.
    return (int)this.swigCPtr;
  }

  public long size() {
    return WelvavexSsiVisionJNI.StringVectorVision_size(this.swigCPtr, this); }

  public void add(String x) {
    WelvavexSsiVisionJNI.StringVectorVision_add(this.swigCPtr, this, x); }

  public String get(int i) {
    return WelvavexSsiVisionJNI.StringVectorVision_get(this.swigCPtr, this, i); }

  public StringVectorVision() {
    this(WelvavexSsiVisionJNI.new_StringVectorVision(), true);
  }
}
