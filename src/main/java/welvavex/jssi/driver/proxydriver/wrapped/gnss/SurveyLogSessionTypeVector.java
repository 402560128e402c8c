/*
 * A Java handle for a native vector of session-type values. The vector stores plain ints: add
 * sends a constant's swigValue, and get converts the stored int back through swigToEnum. Memory
 * ownership, delete and equality follow the same pattern as the other vector handles.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class SurveyLogSessionTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SurveyLogSessionTypeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SurveyLogSessionTypeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
       if (swigCMemOwn) {
         swigCMemOwn = false;
         WelvavexSsiGnssJNI.delete_SurveyLogSessionTypeVector(swigCPtr);
       }
       swigCPtr = 0;
     }
   }
  
  public boolean equals(Object obj) {
  	boolean equal = false;
    if (obj instanceof SurveyLogSessionTypeVector)
      equal = ((SurveyLogSessionTypeVector)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
    
  public int hashCode() {
    return (int) swigCPtr;
  }
    
  public long size() {
    return WelvavexSsiGnssJNI.SurveyLogSessionTypeVector_size(swigCPtr, this);
  }
  
  public void add(SurveyLogSessionTypeProxy value) {
    // A null value throws NullPointerException here before any native call.
    WelvavexSsiGnssJNI.SurveyLogSessionTypeVector_add(swigCPtr, this, value.swigValue());
  }
  
  public SurveyLogSessionTypeProxy get(int index) {
    // If the native vector holds an int that matches no constant, swigToEnum throws
    // IllegalArgumentException.
    return SurveyLogSessionTypeProxy.swigToEnum(WelvavexSsiGnssJNI.SurveyLogSessionTypeVector_get(swigCPtr, this, index));
  }
  
  public SurveyLogSessionTypeVector() {
    // The public constructor always owns the new native vector, so delete frees it.
    this(WelvavexSsiGnssJNI.new_SurveyLogSessionTypeVector(), true);
  }
  
}
