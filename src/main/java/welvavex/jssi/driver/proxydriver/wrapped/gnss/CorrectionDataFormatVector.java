/*
 * Wraps a native vector of correction data formats, held by pointer. size, add and get forward to
 * WelvavexSsiGnssJNI and convert between CorrectionDataFormatProxy instances and their int codes.
 * The public constructor creates a new native vector and owns it. delete, called directly or from
 * finalize, frees the vector only when it is owned, then zeroes the pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class CorrectionDataFormatVector {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected CorrectionDataFormatVector(final long cPtr, final boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(final CorrectionDataFormatVector obj) {
        // A null wrapper maps to a 0 pointer, which can then be passed to native calls.
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                // Clearing ownership before the native free stops a second delete from freeing the
                // vector again.
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_CorrectionDataFormatVector(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof CorrectionDataFormatVector ? ((CorrectionDataFormatVector) obj).swigCPtr == this.swigCPtr : false;
    }

    @Override
    public int hashCode() {
        // Uses the low 32 bits of the pointer, which matches equals comparing pointers.
        return (int) this.swigCPtr;
    }

    public long size() {
        return WelvavexSsiGnssJNI.CorrectionDataFormatVector_size(this.swigCPtr, this);
    }

    public void add(final CorrectionDataFormatProxy x) {
        WelvavexSsiGnssJNI.CorrectionDataFormatVector_add(this.swigCPtr, this, x.swigValue());
    }

    public CorrectionDataFormatProxy get(final int i) {
        // swigToEnum turns the native int code back into an instance and throws if no instance has
        // that code.
        return CorrectionDataFormatProxy.swigToEnum(WelvavexSsiGnssJNI.CorrectionDataFormatVector_get(this.swigCPtr, this, i));
    }

    public CorrectionDataFormatVector() {
        this(WelvavexSsiGnssJNI.new_CorrectionDataFormatVector(), true);
    }
}
