/*
 * Wraps a native vector of status light states behind a long handle and forwards each call through
 * WelvavexSsiTotalStationJNI. Elements cross as ints: add sends swigValue() and get maps the
 * returned int back through StatusLightStateProxy.swigToEnum. The native storage is freed by
 * delete or finalize, and only if this object owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class StatusLightStateVector {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected StatusLightStateVector(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(StatusLightStateVector obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    /**
     * Ownership is cleared before the native delete and the handle is zeroed after it, so a
     * repeated call or a later finalize never frees the storage twice.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_StatusLightStateVector(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public boolean equals(Object obj) {
        return obj instanceof StatusLightStateVector ? ((StatusLightStateVector)obj).swigCPtr == this.swigCPtr : false;
    }

    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public StatusLightStateVector() {
        this(WelvavexSsiTotalStationJNI.new_StatusLightStateVector(), true);
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.StatusLightStateVector_size(this.swigCPtr, this);
    }

    public void add(StatusLightStateProxy value) {
        WelvavexSsiTotalStationJNI.StatusLightStateVector_add(this.swigCPtr, this, value.swigValue());
    }

    public StatusLightStateProxy get(int index) {
        return StatusLightStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.StatusLightStateVector_get(this.swigCPtr, this, index));
    }
}
