/*
 * Java face of a native tracking-observation exception that records three failure flags plus a
 * details string and a status code. The native address is kept twice: the base class gets the
 * address converted by the upcast call, and this class keeps the raw one for its own accessors.
 * Release runs this class's part first, then super.delete().
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.SsiExceptionProxy;

public class InvalidTrackingObservationsExceptionProxy extends SsiExceptionProxy {
	private long swigCPtr;
	
	protected InvalidTrackingObservationsExceptionProxy(long cPtr, boolean cMemoryOwn) {
		// The base class must hold the address as seen through its own type, which the upcast
		// supplies; cMemoryOwn decides whether delete frees it.
		super(WelvavexSsiTotalStationJNI.InvalidTrackingObservationsExceptionProxy_SWIGUpcast(cPtr), cMemoryOwn);
		this.swigCPtr = cPtr;
	}
	
	protected static long getCPtr(InvalidTrackingObservationsExceptionProxy obj) {
		return (obj == null) ? 0L : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			// swigCMemOwn is the inherited flag, so it is cleared here before super.delete() runs.
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_InvalidTrackingObservationsExceptionProxy(this.swigCPtr);
			} 
			this.swigCPtr = 0L;
		} 
		super.delete();
	}
	
	public boolean equals(Object rhs) {
		return (rhs instanceof InvalidTrackingObservationsExceptionProxy && ((InvalidTrackingObservationsExceptionProxy)rhs).swigCPtr == this.swigCPtr);
	}
	
	public int hashCode() {
		return (int)this.swigCPtr;
	}
	
	public InvalidTrackingObservationsExceptionProxy(boolean isTiltOutOfRange, boolean isWrongTargetDistance, boolean isTargetLostOnMeasurement, String details, int status) {
		this(WelvavexSsiTotalStationJNI.new_InvalidTrackingObservationsExceptionProxy__SWIG_0(isTiltOutOfRange, isWrongTargetDistance, isTargetLostOnMeasurement, details, status), true);
	}
	
	public boolean isTiltOutOfRange() {
		return WelvavexSsiTotalStationJNI.InvalidTrackingObservationsExceptionProxy_isTiltOutOfRange(this.swigCPtr, this);
	}
	
	public boolean isWrongTargetDistance() {
		return WelvavexSsiTotalStationJNI.InvalidTrackingObservationsExceptionProxy_isWrongTargetDistance(this.swigCPtr, this);
	}
	
	public boolean isTargetLostOnMeasurement() {
		return WelvavexSsiTotalStationJNI.InvalidTrackingObservationsExceptionProxy_isTargetLostOnMeasurement(this.swigCPtr, this);
	}
	
	public InvalidTrackingObservationsExceptionProxy(InvalidTrackingObservationsExceptionProxy e) {
		// getCPtr turns a null argument into address 0; the new copy is owned by this wrapper.
		this(WelvavexSsiTotalStationJNI.new_InvalidTrackingObservationsExceptionProxy__SWIG_1(getCPtr(e), e), true);
	}
}
