/*
 * Wraps a native turn-to-state-changed event held by address in swigCPtr, created from a
 * TurnToStateProxy and read back through WelvavexSsiTotalStationJNI. delete, called directly or
 * from finalize, frees the native object only if this wrapper owns it, then zeroes the address so
 * repeat calls do nothing.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TurnToStateChangedEventProxy {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected TurnToStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(TurnToStateChangedEventProxy obj) {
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
						.delete_TurnToStateChangedEventProxy(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		if (obj instanceof TurnToStateChangedEventProxy) {
			// Two wrappers are equal when they hold the same native address, even if only one of
			// them owns it.
			return ((TurnToStateChangedEventProxy) obj).swigCPtr == swigCPtr;
		} else {
			return false;
		}
	}

	public int hashCode() {
		return (int) swigCPtr;
	}

	public TurnToStateChangedEventProxy(TurnToStateProxy ttsProxy) {
		this(WelvavexSsiTotalStationJNI
				.new_TurnToStateChangedEventProxy(ttsProxy.swigValue()), true);
	}

	public TurnToStateProxy getTurnToState() {
		return TurnToStateProxy.swigToEnum(WelvavexSsiTotalStationJNI
				.TurnToStateChangedEventProxy_getTurnToState(swigCPtr, this));
	}

}
