/*
 * Wraps a native vector of port codes as a Java handle that holds the native pointer and an
 * ownership flag. It forwards size, add and get to WelvavexSsiGnssJNI, turning NmeaDevicePortProxy
 * constants into int codes on the way in and back into constants through swigToEnum on the way
 * out.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class NmeaDevicePortVector {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected NmeaDevicePortVector(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    protected static long getCPtr(NmeaDevicePortVector vector) {
        return vector == null ? 0L : vector.swigCPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    /**
     * Frees native memory only when this object owns it and clears the pointer either way, so
     * later calls, including the one from finalize, do nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_NmeaDevicePortVector(swigCPtr);
            }

            swigCPtr = 0L;
        }

    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NmeaDevicePortVector && ((NmeaDevicePortVector)other).swigCPtr == swigCPtr;
    }

    /**
     * Equal handles share a pointer, so truncating the pointer to int keeps hashCode consistent
     * with equals.
     */
    @Override
    public int hashCode() {
        return (int)swigCPtr;
    }

    public long size() {
        return WelvavexSsiGnssJNI.NmeaDevicePortVector_size(swigCPtr, this);
    }

    public void add(NmeaDevicePortProxy port) {
        WelvavexSsiGnssJNI.NmeaDevicePortVector_add(swigCPtr, this, port.swigValue());
    }

    public NmeaDevicePortProxy get(int index) {
        return NmeaDevicePortProxy.swigToEnum(WelvavexSsiGnssJNI.NmeaDevicePortVector_get(swigCPtr, this, index));
    }

    public NmeaDevicePortVector() {
        this(WelvavexSsiGnssJNI.new_NmeaDevicePortVector(), true);
    }
}
