/*
 * Wraps a native vector of antenna types that stores each element as its int value. add sends
 * swigValue, and get maps the returned int back through AntennaTypeProxy.swigToEnum. The
 * no-argument constructor creates and owns the native vector, and delete frees it once, with
 * finalize as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class AntennaTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected AntennaTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(AntennaTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_AntennaTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof AntennaTypeVector)
      equal = (((AntennaTypeVector)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public long size() {
    // The size comes back as a long, while get takes an int index.
    return WelvavexSsiGnssJNI.AntennaTypeVector_size(swigCPtr, this);
  }

  public void add(AntennaTypeProxy x) {
    // x must be non-null because swigValue() is called on it.
    WelvavexSsiGnssJNI.AntennaTypeVector_add(swigCPtr, this, x.swigValue());
  }

  public AntennaTypeProxy get(int i) {
    // No bounds check is done in Java. swigToEnum throws IllegalArgumentException if the returned
    // int matches neither literal.
    return AntennaTypeProxy.swigToEnum(WelvavexSsiGnssJNI.AntennaTypeVector_get(swigCPtr, this, i));
  }

  public AntennaTypeVector() {
    this(WelvavexSsiGnssJNI.new_AntennaTypeVector(), true);
  }

}
