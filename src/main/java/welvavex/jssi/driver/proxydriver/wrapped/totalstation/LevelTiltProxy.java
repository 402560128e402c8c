/*
 * Wraps a native record of a tilt state and two angles, trunnion and sighting; each getter and
 * setter forwards to a JNI call on the stored address. It can be built from values, empty, or as a
 * copy of another record. In all three cases this wrapper owns the new native object, which delete
 * or finalize releases once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class LevelTiltProxy {

	protected boolean swigCMemOwn;
	  
	private long swigCPtr;
	  
	  protected LevelTiltProxy(long cPtr, boolean cMemoryOwn) {
	    this.swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }
	  
	  protected static long getCPtr(LevelTiltProxy obj) {
	    return (obj == null) ? 0L : obj.swigCPtr;
	  }
	  
	  protected void finalize() {
	    delete();
	  }
	  
	  public synchronized void delete() {
	    if (this.swigCPtr != 0L) {
	      if (this.swigCMemOwn) {
	        this.swigCMemOwn = false;
	        WelvavexSsiTotalStationJNI.delete_LevelTiltProxy(this.swigCPtr);
	      } 
	      this.swigCPtr = 0L;
	    } 
	  }
	  
	  public boolean equals(Object rhs) {
	    return (rhs instanceof LevelTiltProxy && ((LevelTiltProxy)rhs).swigCPtr == this.swigCPtr);
	  }
	  
	  /**
	   * Truncates the 64-bit address to its low 32 bits, which stays consistent with equals
	   * comparing addresses.
	   */
	  public int hashCode() {
	    return (int)this.swigCPtr;
	  }
	  
	  public LevelTiltProxy(TiltStateProxy ms, double trunnion, double sighting) {
	    // The enum crosses into native code as its int code; a null ms throws NullPointerException
	    // before any native call.
	    this(WelvavexSsiTotalStationJNI.new_LevelTiltProxy__SWIG_0(ms.swigValue(), trunnion, sighting), true);
	  }
	  
	  public TiltStateProxy getTiltState() {
	    // The native int is turned back into a TiltStateProxy constant by swigToEnum.
	    return TiltStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.LevelTiltProxy_getTiltState(this.swigCPtr, this));
	  }
	  
	  public void setTiltState(TiltStateProxy value) {
	    WelvavexSsiTotalStationJNI.LevelTiltProxy_setTiltState(this.swigCPtr, this, value.swigValue());
	  }
	  
	  public double getTrunnion() {
	    return WelvavexSsiTotalStationJNI.LevelTiltProxy_getTrunnion(this.swigCPtr, this);
	  }
	  
	  public void setTrunnion(double value) {
	    WelvavexSsiTotalStationJNI.LevelTiltProxy_setTrunnion(this.swigCPtr, this, value);
	  }
	  
	  public double getSighting() {
	    return WelvavexSsiTotalStationJNI.LevelTiltProxy_getSighting(this.swigCPtr, this);
	  }
	  
	  public void setSighting(double value) {
	    WelvavexSsiTotalStationJNI.LevelTiltProxy_setSighting(this.swigCPtr, this, value);
	  }
	  
	  public LevelTiltProxy() {
	    this(WelvavexSsiTotalStationJNI.new_LevelTiltProxy__SWIG_1(), true);
	  }
	  
	  public LevelTiltProxy(LevelTiltProxy l) {
	    this(WelvavexSsiTotalStationJNI.new_LevelTiltProxy__SWIG_2(getCPtr(l), l), true);
	  }
	
}
