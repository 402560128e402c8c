/*
 * Wraps a native file record (a name, a creation value and a size) behind the address kept in
 * swigCPtr, and each getter and setter passes that address to a matching WelvavexSsiGnssJNI call.
 * swigCMemOwn records whether this Java object must free the native record. The public
 * constructors take ownership, while clone returns a proxy that does not. delete frees an owned
 * record at most once and then zeroes the address, and finalize calls delete as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ReceiverFileInfoProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ReceiverFileInfoProxy(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
    
  }

  /**
   * Null maps to address 0, so a null argument reaches the native side as a null pointer.
   */
  protected static long getCPtr(ReceiverFileInfoProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  
  /**
   * Synchronized so that an explicit delete and one from finalize cannot both free the record.
   * Ownership is cleared before the native free, and the address is zeroed even for a proxy that
   * does not own the record, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ReceiverFileInfoProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Equality is by native address, so two proxies over the same record are equal whichever of them
   * owns it.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ReceiverFileInfoProxy)
      equal = ((ReceiverFileInfoProxy)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  /**
   * Keeps only the low 32 bits of the address, so distinct records can share a hash, which equals
   * still tells apart.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }

  
  public ReceiverFileInfoProxy(String fileName, long created, long size) {
    this(WelvavexSsiGnssJNI.new_ReceiverFileInfoProxy__SWIG_0(fileName, created, size), true);
  }

  
// Copy Constructor
  public ReceiverFileInfoProxy(ReceiverFileInfoProxy item) {
    this(WelvavexSsiGnssJNI.new_ReceiverFileInfoProxy__SWIG_1(ReceiverFileInfoProxy.getCPtr(item), item), true);
  }

  
  public String getFileName() {
    return WelvavexSsiGnssJNI.ReceiverFileInfoProxy_getFileName(swigCPtr, this);
  }

  
  public void setFileName(String filename) {
    WelvavexSsiGnssJNI.ReceiverFileInfoProxy_setFileName(swigCPtr, this, filename);
  }

  
  public long getCreated() {
    return WelvavexSsiGnssJNI.ReceiverFileInfoProxy_getCreated(swigCPtr, this);
  }

  
  public void setCreated(long filedate) {
    WelvavexSsiGnssJNI.ReceiverFileInfoProxy_setCreated(swigCPtr, this, filedate);
  }

  
  public long getSize() {
    return WelvavexSsiGnssJNI.ReceiverFileInfoProxy_getSize(swigCPtr, this);
  }

  
  public void setSize(long size) {
    WelvavexSsiGnssJNI.ReceiverFileInfoProxy_setSize(swigCPtr, this, size);
  }

  
  /**
   * The copy is wrapped with ownership false, so deleting it only zeroes its address and never
   * frees the native copy.
   */
  public ReceiverFileInfoProxy clone() {
    return new ReceiverFileInfoProxy(WelvavexSsiGnssJNI.ReceiverFileInfoProxy_clone(swigCPtr, this), false);
  }

}
