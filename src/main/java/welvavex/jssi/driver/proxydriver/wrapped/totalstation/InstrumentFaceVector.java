/*
 * Wraps a native vector of instrument faces. Elements cross the JNI boundary as ints: add sends a
 * constant's swigValue, and get converts the returned int back with swigToEnum. The public
 * constructor allocates an owned empty vector, which delete frees once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class InstrumentFaceVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected InstrumentFaceVector(long cPtr, boolean memoryOwn) {
		this.swigCMemOwn = memoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(InstrumentFaceVector vector) {
		return vector == null ? 0L : vector.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_InstrumentFaceVector(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
	}

	public boolean equals(Object obj) {
		return (obj instanceof InstrumentFaceVector) && ((InstrumentFaceVector) obj).swigCPtr == this.swigCPtr;
	}

	public int hashCode() {
		return (int) this.swigCPtr;
	}

	public long size() {
		return WelvavexSsiTotalStationJNI.InstrumentFaceVector_size(this.swigCPtr, this);
	}

	public void add(InstrumentFaceProxy face) {
		// Only the int value is stored natively; a null face would throw when swigValue is called.
		WelvavexSsiTotalStationJNI.InstrumentFaceVector_add(this.swigCPtr, this,
				face.swigValue());
	}

	/**
	 * An int from native code that matches no constant makes swigToEnum throw
	 * IllegalArgumentException.
	 */
	public InstrumentFaceProxy get(int index) {
		return InstrumentFaceProxy.swigToEnum(
				WelvavexSsiTotalStationJNI.InstrumentFaceVector_get(this.swigCPtr, this, index));
	}

	public InstrumentFaceVector() {
		// The new native vector is owned, so delete or finalize frees it.
		this(WelvavexSsiTotalStationJNI.new_InstrumentFaceVector(), true);
	}
}
