/*
 * Java handle for a native vector of connection parameter types, holding the native pointer and an
 * ownership flag. Elements cross JNI as integers: add passes swigValue, and get turns the returned
 * integer back into a constant with swigToEnum. The native memory is released by delete, called
 * explicitly or from finalize, and only if this object owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ConnectionParameterTypeVector {
  private long swigCPtr;
  /**
   * If <code>true</code>, the instance memory will be managed (and freed) by Java.
   * <p>
   * HINT: set swigCMemOwn = false to avoid freeing the memory by Java. Default: true
   */
  protected boolean swigCMemOwn;

  public ConnectionParameterTypeVector(final long swigCPtr, final boolean memOwn) {
    this.swigCMemOwn = memOwn;
    this.swigCPtr = swigCPtr;
  }

  public static long getCPtr(final ConnectionParameterTypeVector obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    this.delete();
  }

  /**
   * Synchronized so the native object is freed at most once. The ownership flag is cleared before
   * the native delete and the pointer zeroed after, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ConnectionParameterTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(final Object obj) {
    // Two wrappers are equal when they hold the same native pointer, even if only one of them owns
    // it; hashCode keeps only the pointer's low 32 bits.
    return obj instanceof ConnectionParameterTypeVector && ((ConnectionParameterTypeVector)obj).swigCPtr == this.swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.ConnectionParameterTypeVector_size(swigCPtr, this);
  }

  public void add(final ConnectionParameterTypeProxy x) {
    WelvavexSsiCommonJNI.ConnectionParameterTypeVector_add(swigCPtr, this, x.swigValue());
  }

  /**
   * Throws IllegalArgumentException if the native side returns an integer that matches no
   * constant.
   */
  public ConnectionParameterTypeProxy get(final int i) {
    return ConnectionParameterTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ConnectionParameterTypeVector_get(swigCPtr, this, i));
  }

  public ConnectionParameterTypeVector() {
    this(WelvavexSsiCommonJNI.new_ConnectionParameterTypeVector(), true);
  }

}
