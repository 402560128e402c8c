/*
 * Wraps a native container of total station observations behind a long handle, forwarding calls
 * through WelvavexSsiTotalStationJNI. It can be built empty, as a native copy of another
 * container, or from an IObservationVector, and each public constructor marks the result as owned
 * so delete or finalize frees it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TSObservationContainerProxy {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected TSObservationContainerProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(TSObservationContainerProxy obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        this.delete();
    }

    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_TSObservationContainerProxy(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    public boolean equals(Object obj) {
        return obj instanceof TSObservationContainerProxy ? ((TSObservationContainerProxy)obj).swigCPtr == this.swigCPtr : false;
    }

    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public TSObservationContainerProxy() {
        this(WelvavexSsiTotalStationJNI.new_TSObservationContainerProxy__SWIG_1(), true);
    }

    /**
     * Each call builds a new owning IObservationVector wrapper over the handle the native side
     * returns.
     */
    public IObservationVector getObservations() {
        return new IObservationVector(WelvavexSsiTotalStationJNI.TSObservationContainerProxy_getObservations(this.swigCPtr, this), true);
    }

    /**
     * getCPtr maps a null source to handle 0, and the source object itself is also passed to the
     * native call.
     */
    public TSObservationContainerProxy(TSObservationContainerProxy source) {
        this(WelvavexSsiTotalStationJNI.new_TSObservationContainerProxy__SWIG_2(getCPtr(source), source), true);
    }

    public TSObservationContainerProxy(IObservationVector nativeObservations) {
        this(WelvavexSsiTotalStationJNI.new_TSObservationContainerProxy__SWIG_0(IObservationVector.getCPtr(nativeObservations), nativeObservations), true);
    }
}
