/*
 * Wraps a native object holding one int progress value for file deletion, behind a raw pointer.
 * The constructor creates an owned native object, getProgress and setProgress forward to
 * WelvavexSsiGnssJNI, and delete or finalize frees the object once when owned, then zeroes the
 * pointer.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class DeleteFilesProgressProxy {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected DeleteFilesProgressProxy(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    protected static long getCPtr(DeleteFilesProgressProxy proxy) {
        return proxy == null ? 0L : proxy.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            // Ownership is dropped before the native delete so a repeated call cannot free the
            // object twice.
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_DeleteFilesProgressProxy(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public boolean equals(Object obj) {
        return obj instanceof DeleteFilesProgressProxy && ((DeleteFilesProgressProxy) obj).swigCPtr == this.swigCPtr;
    }


    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public DeleteFilesProgressProxy(int progress) {
        // The Java side does not check the progress range; the value goes straight to the native
        // constructor.
        this(WelvavexSsiGnssJNI.new_DeleteFilesProgressProxy(progress), true);
    }

    public int getProgress() {
        return WelvavexSsiGnssJNI.DeleteFilesProgressProxy_getProgress(this.swigCPtr, this);
    }

    public void setProgress(int progress) {
        // Once delete has run, the pointer passed here is 0.
        WelvavexSsiGnssJNI.DeleteFilesProgressProxy_setProgress(this.swigCPtr, this, progress);
    }
}
