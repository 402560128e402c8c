/*
 * Extends the base handle with reference-frame and tectonic-plate settings, each forwarded to
 * WelvavexSsiGnssJNI with this level's own address. The constructor hands the upcast address to
 * the parent and keeps the original in its own private swigCPtr. That way each level of the class
 * chain holds the address its native functions take, and delete releases the levels from the most
 * specific upward.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ICorrectionDataSourceRTXProxy extends ICorrectionDataSourceProxy {
  private long swigCPtr;
  
  protected ICorrectionDataSourceRTXProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiGnssJNI.ICorrectionDataSourceRTXProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICorrectionDataSourceRTXProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears swigCMemOwn before calling super.delete. The native object is then freed once, through
   * delete_ICorrectionDataSourceRTXProxy, and the base level only zeroes its own address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiGnssJNI.delete_ICorrectionDataSourceRTXProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public boolean equals(Object rhs) {
    boolean equal = false;
    if (rhs instanceof ICorrectionDataSourceRTXProxy)
      equal = (((ICorrectionDataSourceRTXProxy)rhs).swigCPtr == swigCPtr);
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public TectonicPlateProxy getTectonicPlate() {
    return TectonicPlateProxy.swigToEnum(WelvavexSsiGnssJNI.ICorrectionDataSourceRTXProxy_getTectonicPlate(swigCPtr, this));
  }
  
  /**
   * A null tectonicPlate throws NullPointerException in Java, because swigValue is read before the
   * native call is made.
   */
  public void setTectonicPlate(TectonicPlateProxy tectonicPlate) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceRTXProxy_setTectonicPlate(swigCPtr, this, tectonicPlate.swigValue());
  }
  
  /**
   * The vector handle is created with ownership true, so deleting it frees the native vector it
   * wraps. A null location is sent as address 0 through CoordinatesProxy.getCPtr.
   */
  public TectonicPlateInfoVector getTectonicPlates(CoordinatesProxy location) {
    return new TectonicPlateInfoVector(WelvavexSsiGnssJNI.ICorrectionDataSourceRTXProxy_getTectonicPlates(swigCPtr, this, CoordinatesProxy.getCPtr(location), location), true);
  }
  
  public ReferenceFrameVector listSupportedReferenceFrames() {
    return new ReferenceFrameVector(WelvavexSsiGnssJNI.ICorrectionDataSourceRTXProxy_listSupportedReferenceFrames(swigCPtr, this), true);
  }
  
  public ReferenceFrameProxy getReferenceFrame() {
    return ReferenceFrameProxy.swigToEnum(WelvavexSsiGnssJNI.ICorrectionDataSourceRTXProxy_getReferenceFrame(swigCPtr, this));
  }
  
  public void setReferenceFrame(ReferenceFrameProxy referenceFrame) {
    WelvavexSsiGnssJNI.ICorrectionDataSourceRTXProxy_setReferenceFrame(swigCPtr, this, referenceFrame.swigValue());
  }
}
