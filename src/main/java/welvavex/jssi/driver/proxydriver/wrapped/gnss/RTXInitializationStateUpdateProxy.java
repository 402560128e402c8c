/*
 * Holds a native state-update object built from one initialization state. The constructor passes
 * the state's integer value to native code and owns the result, while getState reads the integer
 * back and maps it through RTXInitializationStateProxy.swigToEnum. Ownership and release follow
 * the same rule as the vector wrapper.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class RTXInitializationStateUpdateProxy {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected RTXInitializationStateUpdateProxy(final long swigCPtr, final boolean swigCMemOwn) {
		this.swigCMemOwn = swigCMemOwn;
		this.swigCPtr = swigCPtr;
	}

	protected static long getCPtr(final RTXInitializationStateUpdateProxy rtxInitializationStateUpdateProxy) {
		return (rtxInitializationStateUpdateProxy == null) ? 0L : rtxInitializationStateUpdateProxy.swigCPtr;
	}

	protected void finalize() {
		this.delete();
	}

	/**
	 * Ownership is cleared before the native free and the pointer zeroed after, so repeated calls
	 * and the later finalize release it only once.
	 */
	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiGnssJNI.delete_RTXInitializationStateUpdateProxy(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
	}

	/**
	 * A null state throws NullPointerException here, before any native object is created.
	 */
	public RTXInitializationStateUpdateProxy(final RTXInitializationStateProxy rtxInitializationStateProxy) {
		this(WelvavexSsiGnssJNI.new_RTXInitializationStateUpdateProxy(rtxInitializationStateProxy.swigValue()), true);
	}

	public RTXInitializationStateProxy getState() {
		return RTXInitializationStateProxy.swigToEnum(WelvavexSsiGnssJNI.RTXInitializationStateUpdateProxy_getState(this.swigCPtr, this));
	}

	/**
	 * Identity is the native address; hashCode truncates it to 32 bits.
	 */
	public boolean equals(final Object o) {
		return o instanceof RTXInitializationStateUpdateProxy && ((RTXInitializationStateUpdateProxy) o).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}
}
