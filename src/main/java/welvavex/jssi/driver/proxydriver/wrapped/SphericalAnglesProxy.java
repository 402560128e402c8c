/*
 * Java handle to a native pair of spherical angles. It can be built from a theta/phi pair, built
 * empty or copied from another wrapper. add forwards a further theta/phi pair to the existing
 * object, the two getters read the horizontal and vertical angles back, and isValid and invalidate
 * act on a validity state held natively. Every constructor owns what it creates, so delete or
 * finalize releases it.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class SphericalAnglesProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public SphericalAnglesProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(SphericalAnglesProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native object only when this wrapper owns it, then zeroes the pointer so later calls
   * are no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiCommonJNI.delete_SphericalAnglesProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof SphericalAnglesProxy)
      equal = ((SphericalAnglesProxy)obj).swigCPtr == swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public void add( double theta, double phi) {
    WelvavexSsiCommonJNI.SphericalAnglesProxy_add(swigCPtr, this, theta, phi);
  }
  
  public SphericalAnglesProxy( double theta, double phi) {
    this(WelvavexSsiCommonJNI.new_SphericalAnglesProxy__SWIG_0( theta, phi), true);
  }
  
  public double getHorizontalAngle() {
    return WelvavexSsiCommonJNI.SphericalAnglesProxy_getHorizontalAngle(swigCPtr, this);
  }
  
  public double getVerticalAngle() {
    return WelvavexSsiCommonJNI.SphericalAnglesProxy_getVerticalAngle(swigCPtr, this);
  }
  
  public boolean isValid() {
    return WelvavexSsiCommonJNI.SphericalAnglesProxy_isValid(swigCPtr, this);
  }
  
  /**
   * Acts on the native object in place; the Java wrapper keeps its pointer and ownership.
   */
  public void invalidate() {
    WelvavexSsiCommonJNI.SphericalAnglesProxy_invalidate(swigCPtr, this);
  }
  
  public SphericalAnglesProxy() {
    this(WelvavexSsiCommonJNI.new_SphericalAnglesProxy__SWIG_1(), true);
  }
  
  /**
   * Passes both other's address and other itself; a null other gives address 0. The new wrapper
   * owns what the native copy constructor returns, independently of other's ownership flag.
   */
  public SphericalAnglesProxy(SphericalAnglesProxy other) {
    this(WelvavexSsiCommonJNI.new_SphericalAnglesProxy__SWIG_2(SphericalAnglesProxy.getCPtr(other), other), true);
  }
}
