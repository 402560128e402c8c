/*
 * Wraps a native parameters-update object behind a raw pointer, forwarding each call to
 * WelvavexSsiGnssJNI. The public constructor creates an owned native object from a parameters
 * wrapper, while the getter returns a parameters wrapper that does not own its pointer. Only the
 * owner frees the native object, once, through delete or finalize.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class DatumRtcmParametersUpdateProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected DatumRtcmParametersUpdateProxy(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    protected static long getCPtr(DatumRtcmParametersUpdateProxy proxy) {
        return proxy == null ? 0L : proxy.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_DatumRtcmParametersUpdateProxy(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public boolean equals(Object obj) {
        return obj instanceof DatumRtcmParametersUpdateProxy && ((DatumRtcmParametersUpdateProxy) obj).swigCPtr == this.swigCPtr;
    }


    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public DatumRtcmParametersUpdateProxy(IDatumRtcmParametersProxy parameters) {
        // A null parameters argument is sent as pointer 0 along with the null object.
        this(WelvavexSsiGnssJNI.new_DatumRtcmParametersUpdateProxy(IDatumRtcmParametersProxy.getCPtr(parameters), parameters), true);
    }

    public IDatumRtcmParametersProxy getDatumRTCMParameters() {
        // Ownership false means deleting or finalizing this fresh wrapper leaves the native
        // parameters alone.
        return new IDatumRtcmParametersProxy(WelvavexSsiGnssJNI.DatumRtcmParametersUpdateProxy_getDatumRTCMParameters(this.swigCPtr, this), false);
    }
}
