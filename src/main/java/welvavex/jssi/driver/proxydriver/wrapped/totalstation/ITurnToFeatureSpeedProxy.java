/*
 * Wraps a native turn-to speed feature held by address, and reads the current speed, sets it and
 * reads the maximum speed through JNI calls that pass both the address and this Java object. The
 * constructor gives the parent the upcast address, so both layers point at the same native object.
 * delete releases this layer first and then the parent's.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITurnToFeatureSpeedProxy extends ITurnToFeatureProxy {
	private long swigCPtr;

	protected ITurnToFeatureSpeedProxy(long cPtr, boolean memoryOwn) {
		// SWIGUpcast turns the derived address into the one the base type expects; this class
		// keeps the original address for its own calls.
		super(WelvavexSsiTotalStationJNI.ITurnToFeatureSpeedProxy_SWIGUpcast(cPtr), memoryOwn);
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(ITurnToFeatureSpeedProxy proxy) {
		return proxy == null ? 0L : proxy.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * swigCMemOwn is the inherited field, so clearing it here keeps super.delete from freeing the
	 * same native object a second time. Repeated calls, including the one from finalize, find a
	 * zero pointer and do nothing.
	 */
	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_ITurnToFeatureSpeedProxy(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ITurnToFeatureSpeedProxy) && ((ITurnToFeatureSpeedProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public double getSpeed() {
		return WelvavexSsiTotalStationJNI.ITurnToFeatureSpeedProxy_getSpeed(this.swigCPtr, this);
	}

	public void setSpeed(double value) {
		WelvavexSsiTotalStationJNI.ITurnToFeatureSpeedProxy_setSpeed(this.swigCPtr, this, value);
	}

	public double getMaximumSpeed() {
		return WelvavexSsiTotalStationJNI.ITurnToFeatureSpeedProxy_getMaximumSpeed(this.swigCPtr, this);
	}
}
