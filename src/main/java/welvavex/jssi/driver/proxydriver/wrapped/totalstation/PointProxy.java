/*
 * Java handle to a native point with integer X and Y. Each getter and setter goes through JNI to
 * the native fields, so no values are held in Java. The public constructors allocate a native
 * point this wrapper owns and frees in delete. The protected constructor can wrap an existing
 * pointer without ownership, and then delete only forgets it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class PointProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected PointProxy(long cPtr, boolean ownMem) {
		this.swigCMemOwn = ownMem;
		this.swigCPtr = cPtr;
	}

	/**
	 * Maps null to pointer 0, so callers can pass an absent point to native code.
	 */
	protected static long getCPtr(PointProxy obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		this.delete();
	}

	/**
	 * Frees only when owned, clearing the flag first so a second call or finalize does nothing
	 * more.
	 */
	public synchronized void delete() {
		if(this.swigCPtr != 0L) {
			if(this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_PointProxy(this.swigCPtr);
			}

			this.swigCPtr = 0L;
		}

	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PointProxy && ((PointProxy)obj).swigCPtr == this.swigCPtr;
	}

	@Override
	public int hashCode() {
		// Low 32 bits of the pointer, in line with pointer-based equals.
		return (int)this.swigCPtr;
	}

	public PointProxy() {
		this(WelvavexSsiTotalStationJNI.new_PointProxy__SWIG_0(), true);
	}

	public PointProxy(int x, int y) {
		this(WelvavexSsiTotalStationJNI.new_PointProxy__SWIG_1(x, y), true);
	}

	public void setX(int value) {
		WelvavexSsiTotalStationJNI.PointProxy_X_set(this.swigCPtr, this, value);
	}

	public int getX() {
		return WelvavexSsiTotalStationJNI.PointProxy_X_get(this.swigCPtr, this);
	}

	public void setY(int value) {
		WelvavexSsiTotalStationJNI.PointProxy_Y_set(this.swigCPtr, this, value);
	}

	public int getY() {
		return WelvavexSsiTotalStationJNI.PointProxy_Y_get(this.swigCPtr, this);
	}
}
