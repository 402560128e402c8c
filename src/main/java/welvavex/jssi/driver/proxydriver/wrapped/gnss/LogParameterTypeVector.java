/*
 * Exposes a native vector of LogParameterTypeProxy values stored as integer codes. add sends a
 * constant's swigValue, and get maps the returned code back with swigToEnum. When the wrapper owns
 * the native vector, delete or finalize frees it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

@SuppressWarnings("all")
public class LogParameterTypeVector {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  protected LogParameterTypeVector(final long cPtr, final boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(final LogParameterTypeVector obj)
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
        WelvavexSsiGnssJNI.delete_LogParameterTypeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(final Object obj){
    boolean equal;
    if (obj instanceof LogParameterTypeVector)
      equal = ((LogParameterTypeVector) obj).swigCPtr == this.swigCPtr;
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
    return WelvavexSsiGnssJNI.LogParameterTypeVector_size(swigCPtr, this);
  }

  public void add(final LogParameterTypeProxy item)
  {
    // Only the integer code crosses to native code; a null item throws NullPointerException here.
    WelvavexSsiGnssJNI.LogParameterTypeVector_add(swigCPtr, this, item.swigValue());
  }

  public LogParameterTypeProxy get(final int index)
  {
    // A code with no matching constant makes swigToEnum throw IllegalArgumentException rather than
    // return null.
    return LogParameterTypeProxy.swigToEnum(WelvavexSsiGnssJNI.LogParameterTypeVector_get(swigCPtr, this, index));
  }

  public LogParameterTypeVector()
  {
    this(WelvavexSsiGnssJNI.new_LogParameterTypeVector(), true);
  }
}
