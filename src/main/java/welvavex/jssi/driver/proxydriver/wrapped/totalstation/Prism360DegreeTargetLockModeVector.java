/*
 * Java handle to a native vector of lock modes. It holds the native pointer and a flag for whether
 * this wrapper owns that memory. Elements cross as integers: add sends swigValue(), and get passes
 * the native integer to Prism360DegreeTargetLockModeProxy.swigToEnum, which throws on a value that
 * matches no constant. The public constructor creates and owns a new native vector. The protected
 * one wraps an existing pointer and can leave ownership elsewhere. delete frees only owned memory,
 * and finalize calls it at collection.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class Prism360DegreeTargetLockModeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected Prism360DegreeTargetLockModeVector(long cPtr, boolean ownMem) {
        this.swigCMemOwn = ownMem;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(Prism360DegreeTargetLockModeVector obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    /**
     * Synchronized, and clears the flag before freeing, so owned memory is released at most once
     * even if delete races finalize. The pointer is then zeroed.
     */
    public synchronized void delete() {
        if(this.swigCPtr != 0L) {
            if(this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_Prism360DegreeTargetLockModeVector(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    @Override
    public boolean equals(Object obj) {
        // Wrappers are equal when they point at the same native vector.
        return obj instanceof Prism360DegreeTargetLockModeVector && ((Prism360DegreeTargetLockModeVector)obj).swigCPtr == this.swigCPtr;
    }

    @Override
    public int hashCode() {
        // Truncates the pointer to an int; consistent with pointer equality.
        return (int)this.swigCPtr;
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.Prism360DegreeTargetLockModeVector_size(this.swigCPtr, this);
    }

    public void add(Prism360DegreeTargetLockModeProxy x) {
        WelvavexSsiTotalStationJNI.Prism360DegreeTargetLockModeVector_add(this.swigCPtr, this, x.swigValue());
    }

    public Prism360DegreeTargetLockModeProxy get(int i) {
        return Prism360DegreeTargetLockModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.Prism360DegreeTargetLockModeVector_get(this.swigCPtr, this, i));
    }

    public Prism360DegreeTargetLockModeVector() {
        this(WelvavexSsiTotalStationJNI.new_Prism360DegreeTargetLockModeVector(), true);
    }
}
