/*
 * Wraps a native turn-to parameter that holds a single horizontal angle as a double, which it
 * reads and writes through JNI. Its type comes back as an int and is mapped to the enum.
 * Construction and delete follow the same two-layer pattern as the other parameter subclasses.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITurnToParameterHorizontalAngleProxy extends ITurnToParameterProxy {
	private long swigCPtr;

	protected ITurnToParameterHorizontalAngleProxy(long cPtr, boolean memoryOwn) {
		// Both addresses refer to one native object: the upcast one goes to the parent and the
		// derived one stays here.
		super(WelvavexSsiTotalStationJNI.ITurnToParameterHorizontalAngleProxy_SWIGUpcast(cPtr), memoryOwn);
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(ITurnToParameterHorizontalAngleProxy proxy) {
		return proxy == null ? 0L : proxy.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Because swigCMemOwn is cleared before super.delete runs, the native object is freed at most
	 * once across both layers.
	 */
	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_ITurnToParameterHorizontalAngleProxy(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ITurnToParameterHorizontalAngleProxy)
				&& ((ITurnToParameterHorizontalAngleProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public TurnToParameterTypeProxy getTurnToParameterType() {
		return TurnToParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI
				.ITurnToParameterHorizontalAngleProxy_getTurnToParameterType(this.swigCPtr, this));
	}

	/**
	 * The angle is read on each call; no value is cached on the Java side.
	 */
	public double getHorizontalAngle() {
		return WelvavexSsiTotalStationJNI.ITurnToParameterHorizontalAngleProxy_getHorizontalAngle(this.swigCPtr, this);
	}

	public void setHorizontalAngle(double value) {
		WelvavexSsiTotalStationJNI.ITurnToParameterHorizontalAngleProxy_setHorizontalAngle(this.swigCPtr, this, value);
	}
}
