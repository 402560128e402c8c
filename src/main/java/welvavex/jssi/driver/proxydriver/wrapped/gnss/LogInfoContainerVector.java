/*
 * Exposes a native vector of log-info containers. size, add and get forward to WelvavexSsiGnssJNI
 * with this wrapper's pointer. The vector itself follows the same free-once rule through delete or
 * finalize when owned.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

@SuppressWarnings("all")
public class LogInfoContainerVector {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  protected LogInfoContainerVector(final long cPtr, final boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final LogInfoContainerVector obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    // After delete the pointer is 0, so a second call does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_LogInfoContainerVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(final Object obj){
    boolean equal;
    if (obj instanceof LogInfoContainerVector)
      equal = ((LogInfoContainerVector) obj).swigCPtr == this.swigCPtr;
    else
      equal = false;
    return equal;
  }

  @Override
  public int hashCode(){
    return (int) this.swigCPtr ;
  }

  public long size()
  {
    return WelvavexSsiGnssJNI.LogInfoContainerVector_size(swigCPtr, this);
  }

  public void add(final LogInfoContainerProxy item)
  {
    // A null item is passed as pointer 0.
    WelvavexSsiGnssJNI.LogInfoContainerVector_add(swigCPtr, this, LogInfoContainerProxy.getCPtr(item), item);
  }

  public LogInfoContainerProxy get(final int index)
  {
    final long cPtr = WelvavexSsiGnssJNI.LogInfoContainerVector_get(swigCPtr, this, index);
    // A zero pointer yields null. Otherwise the element wrapper does not own its native object, so
    // deleting it only clears the wrapper's pointer.
    return (cPtr == 0) ? null : new LogInfoContainerProxy(cPtr, false);
  }

  public LogInfoContainerVector()
  {
    this(WelvavexSsiGnssJNI.new_LogInfoContainerVector(), true);
  }
}
