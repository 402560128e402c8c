/*
 * Wraps a handle to a native vector of channel codes, converting ChannelProxy constants to ints on
 * add and back on get through WelvavexSsiCommonJNI. The handle is released at most once by delete,
 * which finalize also calls, and only when this object owns the memory.
 */
package welvavex.jssi.driver.proxydriver.wrapped;

public class ChannelVector {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	public ChannelVector(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Returns 0 for null so callers can pass a missing vector as a null handle.
	 */
	public static long getCPtr(ChannelVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	/**
	 * Clearing ownership before the native delete and zeroing the pointer afterwards make repeated
	 * calls, including the one from finalize, do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiCommonJNI.delete_ChannelVector(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Equality and hash follow the native pointer, so two wrappers of one handle are equal.
		if (obj instanceof ChannelVector) {
			ChannelVector other = (ChannelVector) obj;
			return other.swigCPtr == this.swigCPtr;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return (int) swigCPtr;
	}

	public long size() {
		return WelvavexSsiCommonJNI.ChannelVector_size(swigCPtr, this);
	}

	public void add(ChannelProxy value) {
		WelvavexSsiCommonJNI.ChannelVector_add(swigCPtr, this, value.swigValue());
	}

	public ChannelProxy get(int i) {
		// A native code that matches no ChannelProxy makes swigToEnum throw
		// IllegalArgumentException.
		return ChannelProxy.swigToEnum(WelvavexSsiCommonJNI.ChannelVector_get(swigCPtr, this, i));
	}

	/**
	 * Allocates a fresh native vector and takes ownership, so delete will free it.
	 */
	public ChannelVector() {
		this(WelvavexSsiCommonJNI.new_ChannelVector(), true);
	}
}
