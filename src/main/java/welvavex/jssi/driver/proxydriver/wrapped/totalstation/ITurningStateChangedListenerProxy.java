/*
 * Listener for turning-state changes, built as a SWIG director. Subclasses override
 * onTurningStateChanged to get native callbacks. The no-argument constructor creates and connects
 * the native object. Release and take ownership set the flag here and tell the native director
 * which side frees it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITurningStateChangedListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected ITurningStateChangedListenerProxy(long cPtr, boolean memoryOwn) {
		this.swigCMemOwn = memoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(ITurningStateChangedListenerProxy proxy) {
		return proxy == null ? 0L : proxy.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_ITurningStateChangedListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
	}

	/**
	 * The flag is cleared before delete, so breaking the link never frees the native object from
	 * Java.
	 */
	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	/**
	 * After this call delete only zeroes the pointer, and freeing the object is left to the native
	 * side.
	 */
	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiTotalStationJNI.ITurningStateChangedListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	/**
	 * Ownership returns to Java, so the next delete or finalize frees the native listener.
	 */
	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiTotalStationJNI.ITurningStateChangedListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ITurningStateChangedListenerProxy)
				&& ((ITurningStateChangedListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	/**
	 * The base version forwards to native code. getCPtr turns a null event into address 0.
	 */
	public void onTurningStateChanged(TurningStateChangedEventProxy event) {
		WelvavexSsiTotalStationJNI.ITurningStateChangedListenerProxy_onTurningStateChanged(this.swigCPtr, this,
				TurningStateChangedEventProxy.getCPtr(event),
				event);
	}

	/**
	 * The native object is created as owned, then connected so that native calls dispatch to this
	 * Java object's overrides.
	 */
	public ITurningStateChangedListenerProxy() {
		this(WelvavexSsiTotalStationJNI.new_ITurningStateChangedListenerProxy(), true);
		WelvavexSsiTotalStationJNI.ITurningStateChangedListenerProxy_director_connect(this, this.swigCPtr,
				this.swigCMemOwn, true);
	}
}
