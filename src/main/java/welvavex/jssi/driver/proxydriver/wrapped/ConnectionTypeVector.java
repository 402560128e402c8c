/*
 * Java handle to a native vector of connection-type codes. Each method passes swigCPtr to
 * WelvavexSsiCommonJNI. add sends a constant's integer code, and get maps the returned code back
 * through ConnectionTypeProxy.swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ConnectionTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ConnectionTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ConnectionTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Native memory is freed only when this wrapper owns it. Ownership is cleared first, so a second
   * call or finalize never frees it again, and the pointer is zeroed either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_ConnectionTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Two wrappers are equal when they hold the same native address, even if they are distinct Java
   * objects; hashCode agrees by using that address.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ConnectionTypeVector) equal = ((ConnectionTypeVector)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.ConnectionTypeVector_size(swigCPtr, this);
  }

  public void add(ConnectionTypeProxy x) {
    WelvavexSsiCommonJNI.ConnectionTypeVector_add(swigCPtr, this, x.swigValue());
  }

  public ConnectionTypeProxy get(int i) {
    return ConnectionTypeProxy.swigToEnum(WelvavexSsiCommonJNI.ConnectionTypeVector_get(swigCPtr, this, i));
  }

  public ConnectionTypeVector() {
    this(WelvavexSsiCommonJNI.new_ConnectionTypeVector(), true);
  }

}
