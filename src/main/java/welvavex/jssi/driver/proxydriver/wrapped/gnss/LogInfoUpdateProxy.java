/*
 * Wraps a native log-info update built from a container, which getLogInfoContainer reads back.
 * When this wrapper owns the update, delete or finalize frees it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

@SuppressWarnings("all")
public class LogInfoUpdateProxy {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  protected LogInfoUpdateProxy(final long cPtr, final boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final LogInfoUpdateProxy obj)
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
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_LogInfoUpdateProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(final Object obj){
    boolean equal;
    if (obj instanceof LogInfoUpdateProxy)
      equal = ((LogInfoUpdateProxy) obj).swigCPtr == this.swigCPtr;
    else
      equal = false;
    return equal;
  }

  @Override
  public int hashCode(){
    return (int) this.swigCPtr ;
  }

  public LogInfoUpdateProxy(final LogInfoContainerProxy value)
  {
    // Hands both the container's pointer and the container object to the native constructor; a
    // null container becomes pointer 0.
    this(WelvavexSsiGnssJNI.new_LogInfoUpdateProxy(LogInfoContainerProxy.getCPtr(value), value), true);
  }

  public LogInfoContainerProxy getLogInfoContainer()
  {
    // The result does not own its object and is not checked for a zero pointer, unlike the vector
    // get methods; deleting it never frees the native container.
    return new LogInfoContainerProxy(WelvavexSsiGnssJNI.LogInfoUpdateProxy_getLogInfoContainer(swigCPtr, this), false);
  }
}
