/*
 * Wraps a native turn-to parameter that holds a single vertical angle as a double, read and
 * written through JNI. It mirrors the horizontal subclass, with its own native entry points for
 * the type, the angle and delete.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITurnToParameterVerticalAngleProxy extends ITurnToParameterProxy {
	private long swigCPtr;

	protected ITurnToParameterVerticalAngleProxy(long cPtr, boolean memoryOwn) {
		super(WelvavexSsiTotalStationJNI.ITurnToParameterVerticalAngleProxy_SWIGUpcast(cPtr), memoryOwn);
		// The parent keeps the upcast address and this class keeps the derived one, so each layer
		// calls native code with the address it expects.
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(ITurnToParameterVerticalAngleProxy proxy) {
		return proxy == null ? 0L : proxy.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * The native object is freed here only if this wrapper owns it; super.delete then zeroes the
	 * parent's pointer without freeing it again.
	 */
	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_ITurnToParameterVerticalAngleProxy(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ITurnToParameterVerticalAngleProxy)
				&& ((ITurnToParameterVerticalAngleProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public TurnToParameterTypeProxy getTurnToParameterType() {
		return TurnToParameterTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI
				.ITurnToParameterVerticalAngleProxy_getTurnToParameterType(this.swigCPtr, this));
	}

	public double getVerticalAngle() {
		return WelvavexSsiTotalStationJNI.ITurnToParameterVerticalAngleProxy_getVerticalAngle(this.swigCPtr, this);
	}

	public void setVerticalAngle(double value) {
		WelvavexSsiTotalStationJNI.ITurnToParameterVerticalAngleProxy_setVerticalAngle(this.swigCPtr, this, value);
	}
}
