/*
 * Holds a native vector of working modes by address. size, add and get go through
 * WelvavexSsiTotalStationJNI, passing each WorkingModeProxy as its int swigValue and mapping
 * returned ints back with swigToEnum. The no-argument constructor creates a native vector that
 * this wrapper owns, and delete or finalize frees it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class WorkingModeVector {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected WorkingModeVector(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(WorkingModeVector obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_WorkingModeVector(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public boolean equals(Object obj) {
		if (obj instanceof WorkingModeVector) {
			return ((WorkingModeVector) obj).swigCPtr == swigCPtr;
		} else {
			return false;
		}
	}

	public int hashCode() {
		return (int) swigCPtr;
	}

	public long size() {
		return WelvavexSsiTotalStationJNI.WorkingModeVector_size(swigCPtr, this);
	}

	public void add(WorkingModeProxy value) {
		WelvavexSsiTotalStationJNI.WorkingModeVector_add(swigCPtr, this, value.swigValue());
	}

	public WorkingModeProxy get(int i) {
		// The index goes to native code unchecked on this side. If native code returns an int that
		// matches no constant, swigToEnum throws IllegalArgumentException.
		return WorkingModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.WorkingModeVector_get(swigCPtr, this, i));
	}

	public WorkingModeVector() {
		this(WelvavexSsiTotalStationJNI.new_WorkingModeVector(), true);
	}

}
