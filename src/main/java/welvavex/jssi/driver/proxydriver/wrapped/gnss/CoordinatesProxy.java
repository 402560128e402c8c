/*
 * Wraps a native coordinate triple of longitude, latitude and height. It is built from three
 * doubles or copied from another instance, and in both cases the proxy owns the native object. The
 * getters read each component through WelvavexSsiGnssJNI using swigCPtr, and no setters exist.
 * delete frees the native memory at most once and zeroes the pointer, with finalize as a fallback.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

/**
 * Proxy for the Coordinates of a Point.
 */
public class CoordinatesProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected CoordinatesProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CoordinatesProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_CoordinatesProxy(swigCPtr);
      }
      // The pointer is zeroed whatever the ownership, so a second delete does nothing.
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof CoordinatesProxy)
      equal = (((CoordinatesProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  public int hashCode() {
    return (int)swigCPtr;
  }

  public CoordinatesProxy(double longitude, double latitude, double height) {
    // The order is longitude, then latitude, then height; swapped arguments are not detected.
    this(WelvavexSsiGnssJNI.new_CoordinatesProxy__SWIG_0(longitude, latitude, height), true);
  }

  public CoordinatesProxy(CoordinatesProxy aCoordinatesProxy) {
    // A null source becomes pointer 0 through getCPtr instead of throwing in Java.
    this(WelvavexSsiGnssJNI.new_CoordinatesProxy__SWIG_1(CoordinatesProxy.getCPtr(aCoordinatesProxy), aCoordinatesProxy), true);
  }

  public double getLongitude() {
    return WelvavexSsiGnssJNI.CoordinatesProxy_getLongitude(swigCPtr, this);
  }

  public double getLatitude() {
    return WelvavexSsiGnssJNI.CoordinatesProxy_getLatitude(swigCPtr, this);
  }

  public double getHeight() {
    return WelvavexSsiGnssJNI.CoordinatesProxy_getHeight(swigCPtr, this);
  }

}
