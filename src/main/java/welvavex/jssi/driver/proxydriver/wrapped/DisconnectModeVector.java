/*
 * Java handle to a native vector of disconnect-mode codes. Each call forwards swigCPtr to
 * WelvavexSsiCommonJNI, converting through swigValue on add and DisconnectModeProxy.swigToEnum on
 * get.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class DisconnectModeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public DisconnectModeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DisconnectModeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees native memory only when this wrapper owns it. Ownership is cleared before the native
   * call so a repeat or finalize cannot free twice, and the pointer is zeroed in both cases.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_DisconnectModeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equality and hashCode both rest on the native address, so two wrappers of one vector compare
   * equal.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof DisconnectModeVector) equal = ((DisconnectModeVector)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.DisconnectModeVector_size(swigCPtr, this);
  }

  public void add(DisconnectModeProxy x) {
    WelvavexSsiCommonJNI.DisconnectModeVector_add(swigCPtr, this, x.swigValue());
  }

  public DisconnectModeProxy get(int i) {
    return DisconnectModeProxy.swigToEnum(WelvavexSsiCommonJNI.DisconnectModeVector_get(swigCPtr, this, i));
  }

  public DisconnectModeVector() {
    this(WelvavexSsiCommonJNI.new_DisconnectModeVector(), true);
  }

}
