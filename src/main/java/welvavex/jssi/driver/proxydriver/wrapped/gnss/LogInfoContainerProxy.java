/*
 * Wraps a native log-info container through a raw pointer and routes every call to
 * WelvavexSsiGnssJNI. swigCMemOwn records whether this wrapper must free the native object. delete
 * frees it at most once and then zeroes the pointer, and finalize calls delete as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

@SuppressWarnings("all")
public class LogInfoContainerProxy {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  protected LogInfoContainerProxy(final long cPtr, final boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final LogInfoContainerProxy obj)
  {
    // A null wrapper is passed to native code as pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_LogInfoContainerProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(final Object obj){
    boolean equal;
    if (obj instanceof LogInfoContainerProxy)
      equal = ((LogInfoContainerProxy) obj).swigCPtr == this.swigCPtr;
    else
      equal = false;
    return equal;
  }

  @Override
  public int hashCode(){
    // Keeps only the low 32 bits of the pointer; wrappers that are equal by pointer still hash
    // alike.
    return (int) this.swigCPtr ;
  }

  public LogInfoContainerProxy(final LogInfoVector list)
  {
    this(WelvavexSsiGnssJNI.new_LogInfoContainerProxy__SWIG_0(LogInfoVector.getCPtr(list), list), true);
  }

  public LogInfoContainerProxy()
  {
    this(WelvavexSsiGnssJNI.new_LogInfoContainerProxy__SWIG_1(), true);
  }

  public LogInfoVector getLogInfoList()
  {
    // The returned vector is marked as owning, so deleting it frees its native object.
    return new LogInfoVector(WelvavexSsiGnssJNI.LogInfoContainerProxy_getLogInfoList(swigCPtr, this), true);
  }

  public LogInfoContainerProxy(final LogInfoContainerProxy container)
  {
    this(WelvavexSsiGnssJNI.new_LogInfoContainerProxy__SWIG_2(LogInfoContainerProxy.getCPtr(container), container), true);
  }
}
