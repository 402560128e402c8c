/*
 * Listener for turn-to state changes, built as a SWIG director. A Java subclass overrides
 * turnToStateChanged, and native code calls back into it. The public constructor creates the
 * native object and connects it to this Java object. The ownership methods decide which side frees
 * the native object.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ITurnToStateChangedListenerProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected ITurnToStateChangedListenerProxy(long cPtr, boolean memoryOwn) {
		this.swigCMemOwn = memoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(ITurnToStateChangedListenerProxy proxy) {
		return proxy == null ? 0L : proxy.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_ITurnToStateChangedListenerProxy(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
	}

	/**
	 * Called when the native side breaks the director link. Ownership is dropped first, so delete
	 * only zeroes the pointer and frees nothing.
	 */
	protected void swigDirectorDisconnect() {
		this.swigCMemOwn = false;
		delete();
	}

	/**
	 * Hands the native object to the native side: the flag is cleared here, and change_ownership
	 * updates the director.
	 */
	public void swigReleaseOwnership() {
		this.swigCMemOwn = false;
		WelvavexSsiTotalStationJNI.ITurnToStateChangedListenerProxy_change_ownership(this, this.swigCPtr, false);
	}

	/**
	 * The reverse of swigReleaseOwnership: this wrapper will again free the native object on
	 * delete.
	 */
	public void swigTakeOwnership() {
		this.swigCMemOwn = true;
		WelvavexSsiTotalStationJNI.ITurnToStateChangedListenerProxy_change_ownership(this, this.swigCPtr, true);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ITurnToStateChangedListenerProxy)
				&& ((ITurnToStateChangedListenerProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	/**
	 * Without an override, this forwards the event to the native implementation; a null event is
	 * passed as address 0.
	 */
	public void turnToStateChanged(TurnToStateChangedEventProxy event) {
		WelvavexSsiTotalStationJNI.ITurnToStateChangedListenerProxy_turnToStateChanged(this.swigCPtr, this,
				TurnToStateChangedEventProxy.getCPtr(event),
				event);
	}

	/**
	 * Creates an owned native listener. director_connect then links it to this Java object so
	 * native callbacks reach any override; passing swigCMemOwn tells the native side who owns it.
	 */
	public ITurnToStateChangedListenerProxy() {
		this(WelvavexSsiTotalStationJNI.new_ITurnToStateChangedListenerProxy(), true);
		WelvavexSsiTotalStationJNI.ITurnToStateChangedListenerProxy_director_connect(this, this.swigCPtr, this.swigCMemOwn,
				true);
	}
}
