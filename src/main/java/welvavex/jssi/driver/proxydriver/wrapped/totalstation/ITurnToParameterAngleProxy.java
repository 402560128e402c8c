/*
 * Wraps a native turn-to parameter that carries a pair of spherical angles. It reports its
 * parameter type as an enum and reads or replaces the angles through JNI. It shares the parent's
 * layered delete and ownership flag.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;

public class ITurnToParameterAngleProxy extends ITurnToParameterProxy {
	private long swigCPtr;

	protected ITurnToParameterAngleProxy(long cPtr, boolean memoryOwn) {
		// The parent receives the base-type address from SWIGUpcast, while swigCPtr keeps the
		// derived address that the angle calls need.
		super(WelvavexSsiTotalStationJNI.ITurnToParameterAngleProxy_SWIGUpcast(cPtr), memoryOwn);
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(ITurnToParameterAngleProxy proxy) {
		return proxy == null ? 0L : proxy.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_ITurnToParameterAngleProxy(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
		super.delete();
	}

	public boolean equals(Object obj) {
		return (obj instanceof ITurnToParameterAngleProxy)
				&& ((ITurnToParameterAngleProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public TurnToParameterTypeProxy getTurnToParameterType() {
		// The native call returns an int, and swigToEnum maps it back to the enum constant with
		// that value.
		return TurnToParameterTypeProxy.swigToEnum(
				WelvavexSsiTotalStationJNI.ITurnToParameterAngleProxy_getTurnToParameterType(this.swigCPtr, this));
	}

	public SphericalAnglesProxy getAngles() {
		// The returned wrapper is created as owner (true), so deleting or finalizing it frees the
		// native angles object it points to.
		return new SphericalAnglesProxy(
				WelvavexSsiTotalStationJNI.ITurnToParameterAngleProxy_getAngles(this.swigCPtr, this), true);
	}

	public void setAngles(SphericalAnglesProxy value) {
		// A null value reaches the native side as address 0, through getCPtr.
		WelvavexSsiTotalStationJNI.ITurnToParameterAngleProxy_setAngles(this.swigCPtr, this,
				SphericalAnglesProxy.getCPtr(value), value);
	}
}
