/*
 * Wraps a native vector of correction value types, which is reached only through the JNI class by
 * the stored pointer. Elements cross the boundary as ints: add passes the constant's swigValue,
 * and get maps the returned int back with CorrectionValueTypeProxy.swigToEnum. Native memory is
 * released by delete or finalize, and only when this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class CorrectionValueTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected CorrectionValueTypeVector(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(CorrectionValueTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Ownership and the pointer are cleared, so a second call, or finalize after an explicit
     * delete, skips the native free; synchronized keeps concurrent callers from both reaching it.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_CorrectionValueTypeVector(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Equality is pointer identity: two wrappers over the same native vector are equal.
     */
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof CorrectionValueTypeVector)
            equal = ((CorrectionValueTypeVector)obj).swigCPtr == this.swigCPtr;
        return equal;
    }

    public int hashCode() {
        return (int)swigCPtr;
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.CorrectionValueTypeVector_size(swigCPtr, this);
    }

    public void add(CorrectionValueTypeProxy elem) {
        WelvavexSsiTotalStationJNI.CorrectionValueTypeVector_add(swigCPtr, this, elem.swigValue());
    }

    /**
     * swigToEnum throws IllegalArgumentException if the native int matches no constant.
     */
    public CorrectionValueTypeProxy get(int idx) {
        return CorrectionValueTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.CorrectionValueTypeVector_get(swigCPtr, this, idx));
    }

    public CorrectionValueTypeVector() {
        this(WelvavexSsiTotalStationJNI.new_CorrectionValueTypeVector(), true);
    }

}
