/*
 * Java handle to a native vector of RTX data stream codes: swigCPtr holds the native address and
 * swigCMemOwn records whether this object must free it. add stores a constant's integer value, and
 * get converts the stored integer back through RTXDataStreamProxy.swigToEnum, so an unknown code
 * surfaces there as IllegalArgumentException.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class RTXDataStreamVector {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected RTXDataStreamVector(final long swigCPtr, final boolean swigCMemOwn) {
		this.swigCMemOwn = swigCMemOwn;
		this.swigCPtr = swigCPtr;
	}

	protected static long getCPtr(final RTXDataStreamVector rtxDataStreamVector) {
		// A null wrapper yields 0L for native calls.
		return rtxDataStreamVector == null ? 0L : rtxDataStreamVector.swigCPtr;
	}

	protected void finalize() {
		this.delete();
	}

	/**
	 * Clears ownership before freeing and zeroes the pointer afterwards, so a second call,
	 * including the one from finalize, frees nothing; a pointer this object does not own is only
	 * dropped, never freed.
	 */
	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiGnssJNI.delete_RTXDataStreamVector(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
	}

	public RTXDataStreamVector() {
		this(WelvavexSsiGnssJNI.new_RTXDataStreamVector(), true);
	}

	public long size() {
		return WelvavexSsiGnssJNI.RTXDataStreamVector_size(this.swigCPtr, this);
	}

	public void add(final RTXDataStreamProxy rtxDataStreamProxy) {
		WelvavexSsiGnssJNI.RTXDataStreamVector_add(this.swigCPtr, this, rtxDataStreamProxy.swigValue());
	}

	public RTXDataStreamProxy get(final int n) {
		return RTXDataStreamProxy.swigToEnum(WelvavexSsiGnssJNI.RTXDataStreamVector_get(this.swigCPtr, this, n));
	}

	public boolean equals(final Object o) {
		// Equality follows the native address, so two wrappers of one vector are equal; hashCode
		// keeps only the low 32 bits of that address.
		return o instanceof RTXDataStreamVector && ((RTXDataStreamVector) o).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}
}
