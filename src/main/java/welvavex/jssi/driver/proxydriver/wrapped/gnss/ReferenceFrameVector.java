/*
 * Wraps a native sequence of ReferenceFrameProxy values stored as plain ints. add sends each
 * constant's swigValue, and get converts the stored int back through
 * ReferenceFrameProxy.swigToEnum. The default constructor creates and owns an empty native vector,
 * which delete frees once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class ReferenceFrameVector {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected ReferenceFrameVector(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(ReferenceFrameVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Frees only an owned vector, then zeroes the address so repeated calls are no-ops.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiGnssJNI.delete_ReferenceFrameVector(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof ReferenceFrameVector)
			equal = ((ReferenceFrameVector) obj).swigCPtr == this.swigCPtr;
		return equal;
	}

	/**
	 * Truncates the address to its low 32 bits, so different vectors can collide.
	 */
	public int hashCode() {
		return (int) swigCPtr;
	}

	public long size() {
		return WelvavexSsiGnssJNI.ReferenceFrameVector_size(swigCPtr, this);
	}

	public void add(ReferenceFrameProxy value) {
		// swigValue() is called on value before any native call, so a null value throws
		// NullPointerException here.
		WelvavexSsiGnssJNI.ReferenceFrameVector_add(swigCPtr, this, value.swigValue());
	}

	public ReferenceFrameProxy get(int index) {
		return ReferenceFrameProxy.swigToEnum(WelvavexSsiGnssJNI.ReferenceFrameVector_get(swigCPtr, this, index));
	}

	public ReferenceFrameVector() {
		this(WelvavexSsiGnssJNI.new_ReferenceFrameVector(), true);
	}

}
