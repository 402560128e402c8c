/*
 * Wraps a native event that carries the instrument's spherical angles when it is idle. The public
 * constructor builds an owned native event from an angles wrapper, and getAngles gives a
 * non-owning view of the angles stored in the event.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.SphericalAnglesProxy;

public class IdleAnglesChangedEventProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected IdleAnglesChangedEventProxy(long cPtr, boolean memoryOwn) {
		this.swigCMemOwn = memoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(IdleAnglesChangedEventProxy proxy) {
		return proxy == null ? 0L : proxy.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_IdleAnglesChangedEventProxy(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
	}

	public boolean equals(Object obj) {
		return (obj instanceof IdleAnglesChangedEventProxy)
				&& ((IdleAnglesChangedEventProxy) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	/**
	 * The angles are passed as address and reference, and the new native event is owned by this
	 * wrapper.
	 */
	public IdleAnglesChangedEventProxy(SphericalAnglesProxy angles) {
		this(WelvavexSsiTotalStationJNI.new_IdleAnglesChangedEventProxy(SphericalAnglesProxy.getCPtr(angles),
				angles), true);
	}

	public SphericalAnglesProxy getAngles() {
		// The wrapper is made with ownership false, so it never frees these angles; their release
		// is left to the native side.
		return new SphericalAnglesProxy(
				WelvavexSsiTotalStationJNI.IdleAnglesChangedEventProxy_getAngles(this.swigCPtr, this), false);
	}
}
