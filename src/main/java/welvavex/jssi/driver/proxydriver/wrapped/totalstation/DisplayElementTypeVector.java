/*
 * Wraps a native vector of display element types, which is reached only through the JNI class by
 * the stored pointer. add sends the constant's swigValue as an int, and get turns the native int
 * back into a constant through DisplayElementTypeProxy.swigToEnum. The native vector is freed
 * through delete or finalize, and only when this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class DisplayElementTypeVector {
    protected boolean swigCMemOwn;
    private long swigCPtr;

    protected DisplayElementTypeVector(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    protected static long getCPtr(DisplayElementTypeVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Zeroing the pointer makes repeat calls do nothing, so memory is freed at most once.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                WelvavexSsiTotalStationJNI.delete_DisplayElementTypeVector(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Compares the native pointers, not the contents.
     */
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj instanceof DisplayElementTypeVector)
            equal = ((DisplayElementTypeVector)obj).swigCPtr == this.swigCPtr;
        return equal;
    }

    public int hashCode() {
        return (int)swigCPtr;
    }

    public long size() {
        return WelvavexSsiTotalStationJNI.DisplayElementTypeVector_size(swigCPtr, this);
    }

    public void add(DisplayElementTypeProxy elem) {
        WelvavexSsiTotalStationJNI.DisplayElementTypeVector_add(swigCPtr, this, elem.swigValue());
    }

    /**
     * An int that matches no constant makes swigToEnum throw IllegalArgumentException.
     */
    public DisplayElementTypeProxy get(int idx) {
        return DisplayElementTypeProxy.swigToEnum(WelvavexSsiTotalStationJNI.DisplayElementTypeVector_get(swigCPtr, this, idx));
    }

    public DisplayElementTypeVector() {
        this(WelvavexSsiTotalStationJNI.new_DisplayElementTypeVector(), true);
    }

}
