/*
 * Wraps a native update carrying tilt values. An update is built from a TiltValuesProxy or copied
 * from another update. getTiltValues hands back a new TiltValuesProxy that owns, and will free,
 * the pointer native code returns.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class TiltValuesUpdateProxy {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected TiltValuesUpdateProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(TiltValuesUpdateProxy object) {
        return object == null ? 0L : object.swigCPtr;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    synchronized public void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_TiltValuesUpdateProxy(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal;
        boolean result = false;
        // Here the default branch is the match: any other argument, including null, sets equal to
        // false and skips the cast.
        switch ((obj instanceof TiltValuesUpdateProxy ? 0 : 1)) {
            default:
                equal = true;
                break;
            case 1:
                equal = result;
        }
        if (equal && ((TiltValuesUpdateProxy)obj).swigCPtr == this.swigCPtr) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public TiltValuesUpdateProxy(TiltValuesProxy value) {
        this(WelvavexSsiGnssJNI.new_TiltValuesUpdateProxy__SWIG_0(TiltValuesProxy.getCPtr(value), value), true);
    }

    public TiltValuesUpdateProxy(TiltValuesUpdateProxy other) {
        this(WelvavexSsiGnssJNI.new_TiltValuesUpdateProxy__SWIG_1(TiltValuesUpdateProxy.getCPtr(other), other), true);
    }

    public TiltValuesProxy getTiltValues() {
        // Each call builds a fresh owning wrapper, so two results compare equal only if native
        // code returns the same pointer.
        return new TiltValuesProxy(WelvavexSsiGnssJNI.TiltValuesUpdateProxy_getTiltValues(this.swigCPtr, this), true);
    }
}
