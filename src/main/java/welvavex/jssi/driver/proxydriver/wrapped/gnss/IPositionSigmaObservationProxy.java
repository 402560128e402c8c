/*
 * Wraps a native GNSS observation carrying position uncertainty: per-axis sigmas for north, east
 * and height, the north-east covariance, and an error ellipse given by semi-major axis, semi-minor
 * axis and orientation. Each getter reads the native object on every call, with nothing cached in
 * Java. Pointer handling matches the other derived proxies, with the derived pointer kept here and
 * the upcast one in the superclass.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class IPositionSigmaObservationProxy extends IGNSSObservationProxy {
  private long swigCPtr;
  
  protected IPositionSigmaObservationProxy(long cPtr, boolean cMemoryOwn)
  {
    super(WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IPositionSigmaObservationProxy obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  /**
   * Frees through the derived native type, then clears ownership so the superclass delete only
   * zeroes its upcast pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_IPositionSigmaObservationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object obj) {
    return ((obj instanceof IPositionSigmaObservationProxy)) && (((IPositionSigmaObservationProxy)obj).swigCPtr == swigCPtr);
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  /**
   * Once delete has run, swigCPtr is 0 and this and every getter below pass a null pointer to
   * native code.
   */
  public double getSigmaNorth() { return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getSigmaNorth(swigCPtr, this); }
  
  public double getSigmaEast() { return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getSigmaEast(swigCPtr, this); }
  
  public double getSigmaHeight() { return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getSigmaHeight(swigCPtr, this); }
  
  public double getCovarianceNE() { return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getCovarianceNE(swigCPtr, this); }
  
  public double getSemiMajorAxis() { return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getSemiMajorAxis(swigCPtr, this); }
  
  public double getSemiMinorAxis() { return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getSemiMinorAxis(swigCPtr, this); }
  
  public double getOrientation() { return WelvavexSsiGnssJNI.IPositionSigmaObservationProxy_getOrientation(swigCPtr, this); }
}
