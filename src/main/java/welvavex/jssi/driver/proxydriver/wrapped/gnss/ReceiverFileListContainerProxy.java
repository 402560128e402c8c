/*
 * Wraps a native container that pairs a list of file records with an available-memory figure. It
 * can be built from a vector and a memory value, built empty, or copied, and every constructor
 * takes ownership of the new native object. addReceiverFileInfo and clearReceiverFileList change
 * the list in place on the native side, while getList returns a separate vector proxy. delete and
 * finalize free the container once, following the same ownership rule as the other proxies.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ReceiverFileListContainerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ReceiverFileListContainerProxy(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
    
  }

  protected static long getCPtr(ReceiverFileListContainerProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  
  /**
   * Only an owning proxy frees the native container. The address is zeroed either way, so a second
   * call returns at once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ReceiverFileListContainerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Compares native addresses only, so a copy made by the copy constructor is not equal to its
   * source.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ReceiverFileListContainerProxy)
      equal = ((ReceiverFileListContainerProxy)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int) swigCPtr;
  }

  
  /**
   * A null fileList reaches native code as address 0 through getCPtr.
   */
  public ReceiverFileListContainerProxy(ReceiverFileInfoVector fileList, long availableMemory) {
    this(WelvavexSsiGnssJNI.new_ReceiverFileListContainerProxy__SWIG_0(ReceiverFileInfoVector.getCPtr(fileList), fileList, availableMemory), true);
  }

  public ReceiverFileListContainerProxy() {
    this(WelvavexSsiGnssJNI.new_ReceiverFileListContainerProxy__SWIG_1(), true);
  }

  /**
   * Each call wraps the native result in a new owning vector proxy, so deleting that proxy frees
   * the vector it holds, not this container.
   */
  public ReceiverFileInfoVector getList() {
    return new ReceiverFileInfoVector(WelvavexSsiGnssJNI.ReceiverFileListContainerProxy_getList(swigCPtr, this), true);
  }

  
  public ReceiverFileListContainerProxy(ReceiverFileListContainerProxy item) {
    this(WelvavexSsiGnssJNI.new_ReceiverFileListContainerProxy__SWIG_2(ReceiverFileListContainerProxy.getCPtr(item), item), true);
  }

  /**
   * returns the available memory
   */
  
  public long getAvailableMemory() {
    return WelvavexSsiGnssJNI.ReceiverFileListContainerProxy_getAvailableMemory(swigCPtr, this);
  }

  /**
   * A null item is passed as address 0.
   */
  public void addReceiverFileInfo(ReceiverFileInfoProxy item) {
    WelvavexSsiGnssJNI.ReceiverFileListContainerProxy_addReceiverFileInfo(swigCPtr, this, ReceiverFileInfoProxy.getCPtr(item), item);
  }

  public void clearReceiverFileList() {
    WelvavexSsiGnssJNI.ReceiverFileListContainerProxy_clearReceiverFileList(swigCPtr, this);
  }

  public void setAvailableMemory(long availableMemory) {
    WelvavexSsiGnssJNI.ReceiverFileListContainerProxy_setAvailableMemory(swigCPtr, this, availableMemory);
  }

}
