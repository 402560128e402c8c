/*
 * Wraps a native survey-state update object held through a raw pointer. The public constructor
 * passes the state's integer to native code, getSurveyState maps the native integer back through
 * SurveyStateProxy.swigToEnum, and delete frees the native object once, only when this wrapper
 * owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class SurveyStateUpdateProxy {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected SurveyStateUpdateProxy(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(SurveyStateUpdateProxy object) {
        return object == null ? 0L : object.swigCPtr;
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    synchronized public void delete() {
        // A zero pointer means the object was already released or never set, so repeated calls,
        // including the one from finalize, do nothing.
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                // Ownership is dropped before the native free, and the pointer is zeroed
                // afterwards even for wrappers that never owned it.
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_SurveyStateUpdateProxy(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal;
        boolean result = false;
        switch ((obj instanceof SurveyStateUpdateProxy ? 4 : 55)) {
            case 4:
                equal = true;
                break;
            default:
                equal = result;
        }
        if (equal && ((SurveyStateUpdateProxy)obj).swigCPtr == this.swigCPtr) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public SurveyStateUpdateProxy(SurveyStateProxy surveyState) {
        this(WelvavexSsiGnssJNI.new_SurveyStateUpdateProxy(surveyState.swigValue()), true);
    }

    public SurveyStateProxy getSurveyState() {
        return SurveyStateProxy.swigToEnum(WelvavexSsiGnssJNI.SurveyStateUpdateProxy_getSurveyState(this.swigCPtr, this));
    }
}
