/*
 * Exposes a native vector of ILogInfoProxy entries, the list type that LogInfoContainerProxy is
 * built from and returns. size, add and get forward to WelvavexSsiGnssJNI. When owned, the vector
 * itself is freed once by delete or by finalize.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

@SuppressWarnings("all")
public class LogInfoVector {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  protected LogInfoVector(final long cPtr, final boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final LogInfoVector obj)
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
        WelvavexSsiGnssJNI.delete_LogInfoVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(final Object obj){
    boolean equal;
    if (obj instanceof LogInfoVector)
      equal = ((LogInfoVector) obj).swigCPtr == this.swigCPtr;
    else
      equal = false;
    return equal;
  }

  @Override
  public int hashCode(){
    // Truncates the pointer to 32 bits, which stays consistent with the pointer-based equals.
    return (int) this.swigCPtr ;
  }

  public long size()
  {
    return WelvavexSsiGnssJNI.LogInfoVector_size(swigCPtr, this);
  }

  public void add(final ILogInfoProxy item)
  {
    WelvavexSsiGnssJNI.LogInfoVector_add(swigCPtr, this, ILogInfoProxy.getCPtr(item), item);
  }

  public ILogInfoProxy get(final int index)
  {
    final long cPtr = WelvavexSsiGnssJNI.LogInfoVector_get(swigCPtr, this, index);
    // A zero pointer maps to null; entries come back as non-owning wrappers.
    return (cPtr == 0) ? null : new ILogInfoProxy(cPtr, false);
  }

  public LogInfoVector()
  {
    this(WelvavexSsiGnssJNI.new_LogInfoVector(), true);
  }
}
