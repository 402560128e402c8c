/*
 * Wraps a native vector of capture parameter codes through a handle held in swigCPtr, with
 * swigCMemOwn recording whether this object must free it. Elements go in as integer codes via
 * swigValue and come back through CaptureParameterTypeProxy.swigToEnum. delete, called directly or
 * from finalize, releases owned memory once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class CaptureParameterTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CaptureParameterTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public CaptureParameterTypeVector() {
    this(WelvavexSsiVisionJNI.new_CaptureParameterTypeVector(), true);
  }

  protected static long getCPtr(CaptureParameterTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native free and the handle is zeroed after it, so
   * repeated calls, including one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiVisionJNI.delete_CaptureParameterTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object o) {
        return o instanceof CaptureParameterTypeVector && ((CaptureParameterTypeVector) o).swigCPtr == this.swigCPtr;
  }

  /**
   * Uses the handle's low 32 bits, so wrappers that are equal by handle hash alike.
   */
  @Override
  public int hashCode() {
    return (int) this.swigCPtr;
  }

  public long size() {
    return WelvavexSsiVisionJNI.CaptureParameterTypeVector_size(swigCPtr, this);
  }

  public void add(CaptureParameterTypeProxy value) {
    WelvavexSsiVisionJNI.CaptureParameterTypeVector_add(swigCPtr, this, value.swigValue());
  }

  /**
   * Throws IllegalArgumentException if the native element holds a code that no constant carries.
   */
  public CaptureParameterTypeProxy get(int idx) {
    return CaptureParameterTypeProxy.swigToEnum(WelvavexSsiVisionJNI.CaptureParameterTypeVector_get(swigCPtr, this, idx));
  }

}
