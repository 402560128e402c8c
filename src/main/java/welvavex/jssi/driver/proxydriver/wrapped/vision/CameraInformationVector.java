/*
 * Wraps a native vector of camera-information codes held through a raw pointer and an ownership
 * flag. size, add and get forward to WelvavexSsiVisionJNI, and codes are converted to and from
 * CameraInformationProxy constants.
 */
package welvavex.jssi.driver.proxydriver.wrapped.vision;

public class CameraInformationVector {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected CameraInformationVector(long cPtr, boolean cMemoryOwn)
    {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to pointer 0.
     */
    protected static long getCPtr(CameraInformationVector obj)
    {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize()
    {
        this.delete();
    }

    /**
     * Native memory is freed only if this wrapper owns it, and the pointer is then zeroed, so
     * further calls, including the one from finalize, do nothing.
     */
    public synchronized void delete()
    {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                WelvavexSsiVisionJNI.delete_CameraInformationVector(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }

    }

    /**
     * Equality and hashCode use only the native pointer, so two wrappers around the same native
     * vector are equal.
     */
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof CameraInformationVector) {
            equal = ((CameraInformationVector)obj).swigCPtr == this.swigCPtr;
        }

        return equal;
    }

    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public CameraInformationVector() {
        // A vector created here owns its native storage and frees it on delete.
        this(WelvavexSsiVisionJNI.new_CameraInformationVector(), true);
    }

    public long size() {
        return WelvavexSsiVisionJNI.CameraInformationVector_size(this.swigCPtr, this);
    }

    public void add(CameraInformationProxy element) {
        // Only the element's integer code is passed to native code; a null element throws before
        // the call.
        WelvavexSsiVisionJNI.CameraInformationVector_add(this.swigCPtr, this, element.swigValue());
    }

    public CameraInformationProxy get(int index) {
        // The returned code is mapped back to a constant, and a code with no match makes
        // swigToEnum throw IllegalArgumentException.
        return CameraInformationProxy.swigToEnum(WelvavexSsiVisionJNI.CameraInformationVector_get(this.swigCPtr, this, index));
    }

}
