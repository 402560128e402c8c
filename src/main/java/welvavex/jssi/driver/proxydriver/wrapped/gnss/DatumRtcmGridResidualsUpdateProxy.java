/*
 * Wraps a native residuals-update object behind a raw pointer, forwarding each call to
 * WelvavexSsiGnssJNI. The public constructor creates an owned native object from a residuals
 * wrapper, and the getter hands back a residuals wrapper that does not own its pointer. Freeing
 * happens once, through delete or finalize, and only for the owner.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class DatumRtcmGridResidualsUpdateProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected DatumRtcmGridResidualsUpdateProxy(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    protected static long getCPtr(DatumRtcmGridResidualsUpdateProxy proxy) {
        return proxy == null ? 0L : proxy.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_DatumRtcmGridResidualsUpdateProxy(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public boolean equals(Object obj) {
        return obj instanceof DatumRtcmGridResidualsUpdateProxy && ((DatumRtcmGridResidualsUpdateProxy)obj).swigCPtr == this.swigCPtr;
    }


    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public DatumRtcmGridResidualsUpdateProxy(IDatumRtcmGridResidualsProxy residuals) {
        // Both the pointer and the Java residuals object are passed; a null residuals becomes
        // pointer 0.
        this(WelvavexSsiGnssJNI.new_DatumRtcmGridResidualsUpdateProxy(IDatumRtcmGridResidualsProxy.getCPtr(residuals), residuals), true);
    }

    public IDatumRtcmGridResidualsProxy getDatumRTCMGridResiduals() {
        // The returned wrapper is built with ownership false, so deleting or finalizing it frees
        // nothing; each call makes a new wrapper, and wrappers with the same pointer compare
        // equal.
        return new IDatumRtcmGridResidualsProxy(WelvavexSsiGnssJNI.DatumRtcmGridResidualsUpdateProxy_getDatumRTCMGridResiduals(this.swigCPtr, this), false);
    }
}
