/*
 * Wraps a native vector of RTK feature types through a raw pointer. Elements cross the boundary as
 * int codes: add sends swigValue, and get turns the code back into a constant with swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class RTKFeatureTypeVector {
    /**
     * True only when this object must free the native vector, as it does when the public
     * constructor created it.
     */
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected RTKFeatureTypeVector(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Gives 0 for null so native calls receive a null pointer instead of throwing.
     */
    protected static long getCPtr(RTKFeatureTypeVector obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    /**
     * Garbage collection frees an owned vector if delete was never called.
     */
    @Override
    protected void finalize() {
        delete();
    }

    /**
     * Synchronized, and both the flag and the pointer are cleared, so repeated or concurrent calls
     * free the native memory at most once. A non-owning wrapper just forgets its pointer.
     */
    public synchronized void delete() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_RTKFeatureTypeVector(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two wrappers are equal when they point at the same native vector, whoever owns it.
        return obj instanceof RTKFeatureTypeVector && ((RTKFeatureTypeVector)obj).swigCPtr == swigCPtr;
    }

    @Override
    public int hashCode() {
        // Uses only the low 32 bits of the pointer, which matches equals because equal pointers
        // hash alike.
        return (int)swigCPtr;
    }

    public RTKFeatureTypeVector() {
        this(WelvavexSsiGnssJNI.new_RTKFeatureTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiGnssJNI.RTKFeatureTypeVector_size(swigCPtr, this);
    }

    public void add(RTKFeatureTypeProxy x) {
        WelvavexSsiGnssJNI.RTKFeatureTypeVector_add(swigCPtr, this, x.swigValue());
    }

    public RTKFeatureTypeProxy get(int i) {
        // An unknown code from native makes swigToEnum throw IllegalArgumentException.
        return RTKFeatureTypeProxy.swigToEnum(WelvavexSsiGnssJNI.RTKFeatureTypeVector_get(swigCPtr, this, i));
    }
}
