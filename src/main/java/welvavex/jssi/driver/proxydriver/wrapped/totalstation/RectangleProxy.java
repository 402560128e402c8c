/*
 * Java handle to a native rectangle made of integer X, Y, Width and Height. Every getter and
 * setter passes the stored pointer to a JNI call, so reads always reflect the native object and
 * nothing is kept on the Java side. The public constructors allocate a native rectangle that this
 * wrapper owns, either default or with four given values. The protected constructor can wrap an
 * existing pointer with or without ownership. delete releases owned memory once and zeroes the
 * pointer, and finalize calls delete during garbage collection.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class RectangleProxy {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected RectangleProxy(long cPtr, boolean ownMem) {
		this.swigCMemOwn = ownMem;
		this.swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for null so an absent rectangle reaches native code as a null pointer.
	 */
	protected static long getCPtr(RectangleProxy obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		this.delete();
	}

	/**
	 * Clearing swigCMemOwn before the native free, under synchronization, prevents a double
	 * release; unowned pointers are only dropped.
	 */
	public synchronized void delete() {
		if(this.swigCPtr != 0L) {
			if(this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_RectangleProxy(this.swigCPtr);
			}

			this.swigCPtr = 0L;
		}

	}

	@Override
	public boolean equals(Object obj) {
		// Compares native pointers, so two wrappers of the same rectangle are equal.
		return obj instanceof RectangleProxy && ((RectangleProxy)obj).swigCPtr == this.swigCPtr;
	}

	@Override
	public int hashCode() {
		// Uses the low 32 bits of the pointer; equal pointers hash alike.
		return (int)this.swigCPtr;
	}

	public RectangleProxy() {
		this(WelvavexSsiTotalStationJNI.new_RectangleProxy__SWIG_0(), true);
	}

	/**
	 * Passes all four values to the native constructor in the order x, y, width, height, and takes
	 * ownership.
	 */
	public RectangleProxy(int x, int y, int width, int height) {
		this(WelvavexSsiTotalStationJNI.new_RectangleProxy__SWIG_1(x, y, width, height), true);
	}

	public void setX(int value) {
		WelvavexSsiTotalStationJNI.RectangleProxy_X_set(this.swigCPtr, this, value);
	}

	public int getX() {
		return WelvavexSsiTotalStationJNI.RectangleProxy_X_get(this.swigCPtr, this);
	}

	public void setY(int value) {
		WelvavexSsiTotalStationJNI.RectangleProxy_Y_set(this.swigCPtr, this, value);
	}

	public int getY() {
		return WelvavexSsiTotalStationJNI.RectangleProxy_Y_get(this.swigCPtr, this);
	}

	public void setWidth(int value) {
		WelvavexSsiTotalStationJNI.RectangleProxy_Width_set(this.swigCPtr, this, value);
	}

	public int getWidth() {
		return WelvavexSsiTotalStationJNI.RectangleProxy_Width_get(this.swigCPtr, this);
	}

	public void setHeight(int value) {
		WelvavexSsiTotalStationJNI.RectangleProxy_Height_set(this.swigCPtr, this, value);
	}

	public int getHeight() {
		return WelvavexSsiTotalStationJNI.RectangleProxy_Height_get(this.swigCPtr, this);
	}
}
