/*
 * Wraps a native turning-state-changed event held by address in swigCPtr, built from a
 * TurningStateProxy through WelvavexSsiTotalStationJNI. delete, direct or via finalize, frees the
 * native object only while this wrapper owns it and then clears the address, so later calls do
 * nothing.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TurningStateChangedEventProxy {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected TurningStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(TurningStateChangedEventProxy obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiTotalStationJNI
						.delete_TurningStateChangedEventProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		if (obj instanceof TurningStateChangedEventProxy) {
			return ((TurningStateChangedEventProxy) obj).swigCPtr == swigCPtr;
		} else {
			return false;
		}
	}

	public int hashCode() {
		return (int) swigCPtr;
	}

	public TurningStateChangedEventProxy(TurningStateProxy tsProxy) {
		this(WelvavexSsiTotalStationJNI
				.new_TurningStateChangedEventProxy(tsProxy.swigValue()), true);
	}

	public TurningStateProxy getTurningState() {
		// The native call returns the state's int value, which swigToEnum turns back into a
		// TurningStateProxy constant.
		return TurningStateProxy.swigToEnum(WelvavexSsiTotalStationJNI
				.TurningStateChangedEventProxy_getTurningState(swigCPtr, this));
	}

}
