/*
 * Wraps a native focus-state-changed event through a raw pointer and frees the native object only
 * if this wrapper owns it. It is built from a FocusStateProxy by passing that constant's integer
 * value to native code, and getState maps the native integer back through
 * FocusStateProxy.swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class FocusStateChangedEventProxy {
    private long swigCPtr;
    protected boolean swigCMemOwn;
    protected FocusStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(FocusStateChangedEventProxy obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    /**
     * Ownership is cleared before the native free and the pointer is zeroed after it, so a second
     * call, including the one from finalize, does nothing.
     */
    public synchronized void delete() {
        if (0 != swigCPtr) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_FocusStateChangedEventProxy(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        // Equality rests on the native pointer alone, and hashCode keeps only the pointer's low 32
        // bits.
        if (obj instanceof FocusStateChangedEventProxy)
            equal = (((FocusStateChangedEventProxy)obj).swigCPtr == this.swigCPtr);
        return equal;
    }

    @Override
    public int hashCode() {
        return (int)swigCPtr;
    }

    public FocusStateChangedEventProxy(FocusStateProxy newState) {
        this(WelvavexSsiVisionJNI.new_FocusStateChangedEventProxy(newState.swigValue()), true);
    }

    public FocusStateProxy getState() {
        // Throws IllegalArgumentException if native code returns an integer with no matching
        // constant.
        return FocusStateProxy.swigToEnum(WelvavexSsiVisionJNI.FocusStateChangedEventProxy_getState(swigCPtr, this));
    }

}
