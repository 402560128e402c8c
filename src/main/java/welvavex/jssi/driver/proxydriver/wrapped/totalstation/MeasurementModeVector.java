/*
 * Native list of measurement modes behind a JNI handle. add passes x.swigValue(), and get converts
 * the stored int back with MeasurementModeProxy.swigToEnum, which throws IllegalArgumentException
 * for a code with no constant.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementModeVector {
	protected boolean swigCMemOwn;
	
	private long swigCPtr;
	
	protected MeasurementModeVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }
	
	protected static long getCPtr(MeasurementModeVector obj) {
		return (obj == null) ? 0L : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	  /**
	   * Frees only an owned list, then zeroes the address, so a second call does nothing,
	   * including one from finalize after an explicit delete.
	   */
	  public synchronized void delete() {
		    if (this.swigCPtr != 0L) {
		      if (this.swigCMemOwn) {
		        this.swigCMemOwn = false;
		        WelvavexSsiTotalStationJNI.delete_MeasurementModeVector(this.swigCPtr);
		      } 
		      this.swigCPtr = 0L;
		    } 
		  }
	  
	  public boolean equals(Object rhs) {
		    return (rhs instanceof MeasurementModeVector && ((MeasurementModeVector)rhs).swigCPtr == this.swigCPtr);
		  }
	  
	  public int hashCode() {
		    return (int)this.swigCPtr;
		  }
	  
	  public long size() {
		    return WelvavexSsiTotalStationJNI.MeasurementModeVector_size(this.swigCPtr, this);
		  }
	  
	  public void add(MeasurementModeProxy x) {
		    // A null x throws NullPointerException before reaching native code.
		    WelvavexSsiTotalStationJNI.MeasurementModeVector_add(this.swigCPtr, this, x.swigValue());
		  }
	  
	  public MeasurementModeProxy get(int index) {
		    return MeasurementModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.MeasurementModeVector_get(this.swigCPtr, this, index));
		  }
	  
	  public MeasurementModeVector() {
		    this(WelvavexSsiTotalStationJNI.new_MeasurementModeVector(), true);
		  }
}
