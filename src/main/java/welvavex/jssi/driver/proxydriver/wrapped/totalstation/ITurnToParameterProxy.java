/*
 * Base wrapper for native turn-to parameters. It holds the address and an ownership flag that
 * subclasses share. Static helpers ask the native side whether a given parameter is a
 * horizontal-angle, vertical-angle or spherical-angle parameter, and wrap the result in the
 * matching subclass when it is.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITurnToParameterProxy {
	/**
	 * When true, this wrapper frees the native object on delete. Subclasses read and clear this
	 * same field.
	 */
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected ITurnToParameterProxy(long cPtr, boolean memoryOwn) {
		this.swigCMemOwn = memoryOwn;
		this.swigCPtr = cPtr;
	}

	/**
	 * A null proxy maps to address 0, which lets static helpers pass null through to native code.
	 */
	protected static long getCPtr(ITurnToParameterProxy proxy) {
		return proxy == null ? 0L : proxy.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * The flag is cleared before the native delete and the pointer is zeroed afterwards, so later
	 * calls and finalize are no-ops.
	 */
	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_ITurnToParameterProxy(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
	}

	public boolean equals(Object obj) {
		return (obj instanceof ITurnToParameterProxy) && ((ITurnToParameterProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public TurnToParameterTypeProxy getTurnToParameterType() {
		return TurnToParameterTypeProxy.swigToEnum(
				WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getTurnToParameterType(this.swigCPtr, this));
	}

	/**
	 * The native side returns 0 when the parameter is not of this kind, and the method then
	 * returns null. A nonzero result is wrapped without ownership (false), so the new wrapper
	 * never frees it.
	 */
	public static ITurnToParameterHorizontalAngleProxy getTurnToParameterHorizontalAngle(
			ITurnToParameterProxy parameterProxy) {
		long cptr = WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getTurnToParameterHorizontalAngle(
				getCPtr(parameterProxy), parameterProxy);
		return cptr == 0L ? null : new ITurnToParameterHorizontalAngleProxy(cptr, false);
	}

	/**
	 * Same pattern as the horizontal case: 0 gives null, and otherwise a non-owning vertical-angle
	 * wrapper.
	 */
	public static ITurnToParameterVerticalAngleProxy getTurnToParameterVerticalAngle(
			ITurnToParameterProxy parameterProxy) {
		long cptr = WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getTurnToParameterVerticalAngle(
				getCPtr(parameterProxy), parameterProxy);
		return cptr == 0L ? null : new ITurnToParameterVerticalAngleProxy(cptr, false);
	}

	/**
	 * Same pattern again, for parameters that carry spherical angles.
	 */
	public static ITurnToParameterAngleProxy getTurnToParameterAngle(ITurnToParameterProxy parameterProxy) {
		long cptr = WelvavexSsiTotalStationJNI.ITurnToParameterProxy_getTurnToParameterAngle(getCPtr(parameterProxy),
				parameterProxy);
		return cptr == 0L ? null : new ITurnToParameterAngleProxy(cptr, false);
	}
}
