/*
 * Wraps a native vector of correction data source types, held as a raw pointer that every call
 * forwards to WelvavexSsiGnssJNI. Elements cross the boundary as ints: add sends swigValue() and
 * get maps the returned int back through CorrectionDataSourceTypeProxy.swigToEnum. The native
 * vector is freed only by a wrapper that owns it, through delete or finalize.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class CorrectionDataSourceTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected CorrectionDataSourceTypeVector(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    protected static long getCPtr(CorrectionDataSourceTypeVector vector) {
        return vector == null ? 0L : vector.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * Clearing ownership and zeroing the pointer make any later call, such as finalize after an
     * explicit delete, do nothing.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_CorrectionDataSourceTypeVector(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public boolean equals(Object obj) {
        return obj instanceof CorrectionDataSourceTypeVector && ((CorrectionDataSourceTypeVector)obj).swigCPtr == this.swigCPtr;
    }


    /**
     * Truncates the pointer so that wrappers equal by pointer share a hash.
     */
    public int hashCode() {
        return (int)this.swigCPtr;
    }


    public long size() {
        return WelvavexSsiGnssJNI.CorrectionDataSourceTypeVector_size(this.swigCPtr, this);
    }

    public void add(CorrectionDataSourceTypeProxy value) {
        WelvavexSsiGnssJNI.CorrectionDataSourceTypeVector_add(this.swigCPtr, this, value.swigValue());
    }

    public CorrectionDataSourceTypeProxy get(int index) {
        // swigToEnum throws IllegalArgumentException when the native int matches no constant.
        return CorrectionDataSourceTypeProxy.swigToEnum(WelvavexSsiGnssJNI.CorrectionDataSourceTypeVector_get(this.swigCPtr, this, index));
    }

    public CorrectionDataSourceTypeVector() {
        this(WelvavexSsiGnssJNI.new_CorrectionDataSourceTypeVector(), true);
    }
}
