/*
 * A Java handle for a native vector of strings. It stores the native address and whether this
 * handle owns it, and size, add and get pass that address to the JNI layer. Vectors made with the
 * public constructor own their native storage and free it in delete. Handles built with cMemoryOwn
 * false only forget the address.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class StringVectorGNSS {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected StringVectorGNSS(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(StringVectorGNSS obj) {
    // A null wrapper maps to a 0 address for JNI calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Clearing the flag before the native delete and zeroing the address makes a second call, such
   * as from finalize after an explicit delete, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
       if (swigCMemOwn) {
         swigCMemOwn = false;
         WelvavexSsiGnssJNI.delete_StringVectorGNSS(swigCPtr);
       }
       swigCPtr = 0;
     }
   }
  
  /**
   * Equality is by native address, so two handles over one native vector are equal.
   */
  public boolean equals(Object obj) {
  	boolean equal = false;
    if (obj instanceof StringVectorGNSS)
      equal = ((StringVectorGNSS)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
    
  public int hashCode() {
    // The 64-bit address is truncated to an int. Equal handles share an address and so share a
    // hash.
    return (int) swigCPtr;
  }
    
  public long size() {
    return WelvavexSsiGnssJNI.StringVectorGNSS_size(swigCPtr, this);
  }
  
  public void add(String value) {
    WelvavexSsiGnssJNI.StringVectorGNSS_add(swigCPtr, this, value);
  }
  
  public String get(int index) {
    return WelvavexSsiGnssJNI.StringVectorGNSS_get(swigCPtr, this, index);
  }
  
  public StringVectorGNSS() {
    this(WelvavexSsiGnssJNI.new_StringVectorGNSS(), true);
  }
  
}
