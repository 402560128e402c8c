/*
 * Wraps a native list of connection parameters, reached only through its address; a list made by
 * the no-argument constructor is owned and freed by delete, one wrapped from an existing address
 * follows the flag given.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class IConnectionParameterVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IConnectionParameterVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IConnectionParameterVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_IConnectionParameterVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof IConnectionParameterVector) && ((IConnectionParameterVector) obj).swigCPtr == swigCPtr;
  }

  /**
   * The long address is cast to int, so only its low 32 bits feed the hash; equal wrappers share
   * an address and so a hash.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }

  public long size() {
    return WelvavexSsiCommonJNI.IConnectionParameterVector_size(swigCPtr, this);
  }

  public void add(IConnectionParameterProxy item) {
    WelvavexSsiCommonJNI.IConnectionParameterVector_add(swigCPtr, this, IConnectionParameterProxy.getCPtr(item), item);
  }

  /**
   * A zero address becomes null; other elements get a wrapper that does not own them.
   */
  public IConnectionParameterProxy get(int index) {
    long cPtr = WelvavexSsiCommonJNI.IConnectionParameterVector_get(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IConnectionParameterProxy(cPtr, false);
  }

  public IConnectionParameterVector() {
    this(WelvavexSsiCommonJNI.new_IConnectionParameterVector(), true);
  }
}
