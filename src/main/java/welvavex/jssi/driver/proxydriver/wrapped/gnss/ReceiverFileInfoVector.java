/*
 * Wraps a native sequence of file records, with size, add and get forwarding the vector's address
 * to WelvavexSsiGnssJNI. The default constructor creates and owns a new empty native vector.
 * Elements returned by get are proxies that do not own their records.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ReceiverFileInfoVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ReceiverFileInfoVector(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
    
  }

  protected static long getCPtr(ReceiverFileInfoVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  
  /**
   * Frees the native vector only when owned, then zeroes the address so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ReceiverFileInfoVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ReceiverFileInfoVector)
      equal = ((ReceiverFileInfoVector)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int) swigCPtr;
  }

  
  public long size() {
    return WelvavexSsiGnssJNI.ReceiverFileInfoVector_size(swigCPtr, this);
  }

  
  /**
   * getCPtr turns a null value into address 0 before the native add.
   */
  public void add(ReceiverFileInfoProxy value) {
    WelvavexSsiGnssJNI.ReceiverFileInfoVector_add(swigCPtr, this, ReceiverFileInfoProxy.getCPtr(value), value);
  }

  
  /**
   * A native result of 0 becomes null. Any other address is wrapped without ownership, so deleting
   * the returned element never frees the record.
   */
  public ReceiverFileInfoProxy get(int index) {
    long cPtr = WelvavexSsiGnssJNI.ReceiverFileInfoVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new ReceiverFileInfoProxy(cPtr, false);
  }

  
// C++ Default Constructor
  public ReceiverFileInfoVector() {
    this(WelvavexSsiGnssJNI.new_ReceiverFileInfoVector(), true);
  }

}
