/*
 * Holds a pointer to a native update object that records a count of received bytes. The public
 * constructor creates that object through WelvavexSsiGnssJNI, and getReceivedBytes reads the count
 * back. Instances made by the public constructor own the native object. delete frees it once,
 * whether called directly or from finalize, and then zeroes the pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class CorrectionDataReceivedUpdateProxy {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected CorrectionDataReceivedUpdateProxy(final long cPtr, final boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(final CorrectionDataReceivedUpdateProxy obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                // Runs only while owned, and ownership is cleared first, so repeated delete calls
                // free the native object just once.
                WelvavexSsiGnssJNI.delete_CorrectionDataReceivedUpdateProxy(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    @Override
    public boolean equals(final Object obj) {
        // Equality is identity of the native pointer, so two wrappers around one object compare
        // equal.
        return obj instanceof CorrectionDataReceivedUpdateProxy ? ((CorrectionDataReceivedUpdateProxy) obj).swigCPtr == this.swigCPtr : false;
    }

    @Override
    public int hashCode() {
        return (int) this.swigCPtr;
    }

    public CorrectionDataReceivedUpdateProxy(final long receivedBytes) {
        this(WelvavexSsiGnssJNI.new_CorrectionDataReceivedUpdateProxy(receivedBytes), true);
    }

    public long getReceivedBytes() {
        // Reads the value from the native object on every call instead of caching it in Java.
        return WelvavexSsiGnssJNI.CorrectionDataReceivedUpdateProxy_getReceivedBytes(this.swigCPtr, this);
    }
}
