/*
 * Wraps a native container of GNSS observations. It can be created empty, from an
 * IGNSSObservationVector, or as a copy of another container, and each of these constructors owns
 * the new native object. getObservations hands the observations back as a vector wrapper.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class GNSSObservationContainerProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected GNSSObservationContainerProxy(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(GNSSObservationContainerProxy obj)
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
        WelvavexSsiGnssJNI.delete_GNSSObservationContainerProxy(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public boolean equals(Object obj)
  {
    if ((obj instanceof GNSSObservationContainerProxy)) {
      return ((GNSSObservationContainerProxy)obj).swigCPtr == this.swigCPtr;
    }
    return false;
  }

  public int hashCode()
  {
    return (int)this.swigCPtr;
  }

  public GNSSObservationContainerProxy(IGNSSObservationVector observations)
  {
    // IGNSSObservationVector.getCPtr supplies the vector's handle, and the vector itself is passed
    // alongside it.
    this(WelvavexSsiGnssJNI.new_GNSSObservationContainerProxy__SWIG_0(IGNSSObservationVector.getCPtr(observations), observations), true);
  }

  public GNSSObservationContainerProxy()
  {
    this(WelvavexSsiGnssJNI.new_GNSSObservationContainerProxy__SWIG_1(), true);
  }

  public IGNSSObservationVector getObservations()
  {
    // Each call builds a fresh IGNSSObservationVector around the returned handle with the flag
    // true, so callers get a separate wrapper per call and should delete it or leave it to
    // finalization.
    return new IGNSSObservationVector(WelvavexSsiGnssJNI.GNSSObservationContainerProxy_getObservations(this.swigCPtr, this), true);
  }

  public GNSSObservationContainerProxy(GNSSObservationContainerProxy other)
  {
    this(WelvavexSsiGnssJNI.new_GNSSObservationContainerProxy__SWIG_2(getCPtr(other), other), true);
  }
}
