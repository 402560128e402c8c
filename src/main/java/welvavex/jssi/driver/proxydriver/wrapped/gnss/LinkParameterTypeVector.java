/*
 * Java handle to a native list of link parameter types. Elements cross the JNI boundary as ints:
 * add sends a constant's swigValue, and get maps the returned int back to a constant with
 * swigToEnum. The public constructor creates the native list and owns it, so delete or finalize
 * frees it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class LinkParameterTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected LinkParameterTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LinkParameterTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() { delete(); }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_LinkParameterTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return ((obj instanceof LinkParameterTypeVector) && ((LinkParameterTypeVector)obj).swigCPtr == this.swigCPtr);
  }

  public int hashCode() {
    return (int)this.swigCPtr;
  }

  public long size() {
    return WelvavexSsiGnssJNI.LinkParameterTypeVector_size(swigCPtr, this);
  }

  public void add(LinkParameterTypeProxy e) {
    // A null element throws NullPointerException here, before the native call.
    WelvavexSsiGnssJNI.LinkParameterTypeVector_add(swigCPtr, this, e.swigValue());
  }

  public LinkParameterTypeProxy get(int i) {
    // If the native int matches no constant, swigToEnum throws IllegalArgumentException.
    return LinkParameterTypeProxy.swigToEnum(WelvavexSsiGnssJNI.LinkParameterTypeVector_get(swigCPtr, this, i));
  }

  public LinkParameterTypeVector() {
    // Passing true makes this object responsible for freeing the native list.
    this(WelvavexSsiGnssJNI.new_LinkParameterTypeVector(), true);
  }

}
