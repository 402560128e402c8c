/*
 * Wraps a growable native vector of doubles: the no-argument constructor creates and owns an empty
 * vector, add appends, get reads by index and size reports the count, each by passing the handle
 * to WelvavexSsiGnssJNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class DoubleVectorGNSS {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected DoubleVectorGNSS(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(DoubleVectorGNSS obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_DoubleVectorGNSS(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    if ((obj instanceof DoubleVectorGNSS)) {
      return ((DoubleVectorGNSS)obj).swigCPtr == this.swigCPtr;
    }
    return false;
  }

  public int hashCode()
  {
    // Narrowing to int keeps only the low 32 bits, so equal handles hash equally, as equals
    // requires; for example, handles 0x100000005 and 0x5 both hash to 5.
    return (int)this.swigCPtr;
  }

  public long size()
  {
    return WelvavexSsiGnssJNI.DoubleVectorGNSS_size(this.swigCPtr, this);
  }

  public void add(double item)
  {
    WelvavexSsiGnssJNI.DoubleVectorGNSS_add(this.swigCPtr, this, item);
  }

  public double get(int index)
  {
    return WelvavexSsiGnssJNI.DoubleVectorGNSS_get(this.swigCPtr, this, index);
  }

  public DoubleVectorGNSS()
  {
    this(WelvavexSsiGnssJNI.new_DoubleVectorGNSS(), true);
  }
}
