/*
 * Wraps a native reference station built from coordinates, a name, an integer ID, an antenna
 * height and, in one constructor, advanced base data. The four-argument constructor leaves
 * advanced base data out, and hasAdvancedBaseData asks the native side whether the station holds
 * it. getCoordinates and getAdvancedBaseData each wrap the native result in a new owning proxy, so
 * every call yields an object that frees its own native memory when deleted. Scalar getters return
 * values straight from JNI.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ReferenceStationProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ReferenceStationProxy(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
    
  }

  protected static long getCPtr(ReferenceStationProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  
  /**
   * Frees the station only when owned, then zeroes the address so later deletes do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ReferenceStationProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof ReferenceStationProxy)
      equal = ((ReferenceStationProxy)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int) swigCPtr;
  }

  
  /**
   * Null coordinates or advancedBaseData become address 0 through getCPtr.
   */
  public ReferenceStationProxy(CoordinatesProxy coordinates, String name, int ID, double antennaHeight, AdvancedBaseDataProxy advancedBaseData) {
    this(WelvavexSsiGnssJNI.new_ReferenceStationProxy__SWIG_0(CoordinatesProxy.getCPtr(coordinates), coordinates, name, ID, antennaHeight, AdvancedBaseDataProxy.getCPtr(advancedBaseData), advancedBaseData), true);
  }

  
  public ReferenceStationProxy(CoordinatesProxy coordinates, String name, int ID, double antennaHeight) {
    this(WelvavexSsiGnssJNI.new_ReferenceStationProxy__SWIG_1(CoordinatesProxy.getCPtr(coordinates), coordinates, name, ID, antennaHeight), true);
  }

  
  public ReferenceStationProxy(ReferenceStationProxy item) {
    this(WelvavexSsiGnssJNI.new_ReferenceStationProxy__SWIG_2(ReferenceStationProxy.getCPtr(item), item), true);
  }

  
  public CoordinatesProxy getCoordinates() {
    // Each call builds a fresh owning proxy, and two calls give distinct Java objects that are
    // equal only if native code returns the same address.
    return new CoordinatesProxy(WelvavexSsiGnssJNI.ReferenceStationProxy_getCoordinates(swigCPtr, this), true);
  }

  
  public String getName() {
    return WelvavexSsiGnssJNI.ReferenceStationProxy_getName(swigCPtr, this);
  }

  
  public int getID() {
    return WelvavexSsiGnssJNI.ReferenceStationProxy_getID(swigCPtr, this);
  }

  
  public double getAntennaHeight() {
    return WelvavexSsiGnssJNI.ReferenceStationProxy_getAntennaHeight(swigCPtr, this);
  }

  
  /**
   * Each call builds a fresh owning proxy. hasAdvancedBaseData reports from native code whether
   * this data is present.
   */
  public AdvancedBaseDataProxy getAdvancedBaseData() {
    return new AdvancedBaseDataProxy(WelvavexSsiGnssJNI.ReferenceStationProxy_getAdvancedBaseData(swigCPtr, this), true);
  }

  
  public boolean hasAdvancedBaseData() {
    return WelvavexSsiGnssJNI.ReferenceStationProxy_hasAdvancedBaseData(swigCPtr, this);
  }

}
