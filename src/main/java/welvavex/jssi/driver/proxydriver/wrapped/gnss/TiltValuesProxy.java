/*
 * Wraps a native pair of tilt values, x and y, through a raw pointer. Each public constructor asks
 * native code for a new object (empty, from two doubles, or copied from another wrapper) and owns
 * it. The getters read through the pointer, and delete or finalize frees the object once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class TiltValuesProxy {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected TiltValuesProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(TiltValuesProxy object) {
        // A null wrapper maps to pointer 0, which is what the copy constructor passes on for a
        // null argument.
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
                WelvavexSsiGnssJNI.delete_TiltValuesProxy(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal;
        boolean result = false;
        switch ((obj instanceof TiltValuesProxy ? 2 : 41)) {
            case 2:
                equal = true;
                break;
            default:
                equal = result;
        }
        // Equality means holding the same native pointer, so two copies with equal x and y are not
        // equal; hashCode truncates that same pointer to stay consistent.
        if (equal && ((TiltValuesProxy)obj).swigCPtr == this.swigCPtr) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public TiltValuesProxy() {
        this(WelvavexSsiGnssJNI.new_TiltValuesProxy__SWIG_0(), true);
    }

    public TiltValuesProxy(double x, double y) {
        this(WelvavexSsiGnssJNI.new_TiltValuesProxy__SWIG_1(x, y), true);
    }

    public TiltValuesProxy(TiltValuesProxy other) {
        this(WelvavexSsiGnssJNI.new_TiltValuesProxy__SWIG_2(TiltValuesProxy.getCPtr(other), other), true);
    }

    public double getX() {
        return WelvavexSsiGnssJNI.TiltValuesProxy_getX(this.swigCPtr, this);
    }

    public double getY() {
        return WelvavexSsiGnssJNI.TiltValuesProxy_getY(this.swigCPtr, this);
    }
}
