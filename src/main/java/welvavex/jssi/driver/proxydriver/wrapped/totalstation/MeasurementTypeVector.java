/*
 * Java handle to a native vector of measurement types, holding a native pointer and a flag for
 * whether this wrapper owns it. Elements cross the boundary as integers: add passes swigValue(),
 * and get maps the returned integer back through MeasurementTypeProxy.swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class MeasurementTypeVector {
	protected boolean swigCMemOwn;
	private long swigCPtr;

	protected MeasurementTypeVector(long cPtr, boolean ownMem) {
		this.swigCMemOwn = ownMem;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(MeasurementTypeVector obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		this.delete();
	}

	/**
	 * Clearing the flag before the native call, inside a synchronized method, frees an owned
	 * vector at most once even if delete and finalize overlap. After this the pointer is 0.
	 */
	public synchronized void delete() {
		if(this.swigCPtr != 0L) {
			if(this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_MeasurementTypeVector(this.swigCPtr);
			}

			this.swigCPtr = 0L;
		}

	}

	@Override
	public boolean equals(Object obj) {
		// Equality is by native pointer, so two wrappers of one native vector are equal.
		return obj instanceof MeasurementTypeVector && ((MeasurementTypeVector)obj).swigCPtr == this.swigCPtr;
	}

	@Override
	public int hashCode() {
		// Keeps only the low 32 bits of the pointer; equal pointers still give equal hashes.
		return (int)this.swigCPtr;
	}

	public long size() {
		return WelvavexSsiTotalStationJNI.MeasurementTypeVector_size(this.swigCPtr, this);
	}

	public void add(MeasurementTypeProxy x) {
		WelvavexSsiTotalStationJNI.MeasurementTypeVector_add(this.swigCPtr, this, x.swigValue());
	}

	public MeasurementTypeProxy get(int i) {
		return MeasurementTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.MeasurementTypeVector_get(this.swigCPtr, this, i));
	}

	public MeasurementTypeVector() {
		this(WelvavexSsiTotalStationJNI.new_MeasurementTypeVector(), true);
	}
}
