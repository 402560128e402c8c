/*
 * Wraps a native object built from an output string as a Java handle. The public constructor has
 * WelvavexSsiGnssJNI allocate the object and takes ownership, getOutput reads the string back
 * through the stored pointer, and delete or finalize frees it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class NmeaOutputProxy {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected NmeaOutputProxy(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    /**
     * Maps a null proxy to pointer 0, so callers can pass it without a null check.
     */
    protected static long getCPtr(NmeaOutputProxy proxy) {
        return proxy == null ? 0L : proxy.swigCPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_NmeaOutputProxy(swigCPtr);
            }

            swigCPtr = 0L;
        }

    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NmeaOutputProxy && ((NmeaOutputProxy)other).swigCPtr == swigCPtr;
    }

    @Override
    public int hashCode() {
        return (int)swigCPtr;
    }

    public NmeaOutputProxy(String output) {
        this(WelvavexSsiGnssJNI.new_NmeaOutputProxy(output), true);
    }

    public String getOutput() {
        return WelvavexSsiGnssJNI.NmeaOutputProxy_getOutput(swigCPtr, this);
    }
}
