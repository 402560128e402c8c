/*
 * Wraps a native vector of status light types behind a long handle, forwarding each call through
 * WelvavexSsiTotalStationJNI with that handle. add passes the element's swigValue() and get turns
 * the returned int back into a StatusLightTypeProxy via swigToEnum, which throws
 * IllegalArgumentException for an int that no constant carries.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class StatusLightTypeVector {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected StatusLightTypeVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(StatusLightTypeVector obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_StatusLightTypeVector(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    /**
     * Equality and hashCode go by the native handle alone, so two wrappers of one vector are equal
     * whether or not either owns it, and a deleted wrapper holds handle 0 and equals any other
     * deleted one.
     */
    public boolean equals(Object obj) {
        return obj instanceof StatusLightTypeVector ? ((StatusLightTypeVector)obj).swigCPtr == this.swigCPtr : false;
    }

    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public StatusLightTypeVector() {
        this(WelvavexSsiTotalStationJNI.new_StatusLightTypeVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.StatusLightTypeVector_size(this.swigCPtr, this);
    }

    public void add(StatusLightTypeProxy value) {
        WelvavexSsiTotalStationJNI.StatusLightTypeVector_add(this.swigCPtr, this, value.swigValue());
    }

    public StatusLightTypeProxy get(int index) {
        return StatusLightTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.StatusLightTypeVector_get(this.swigCPtr, this, index));
    }
}
