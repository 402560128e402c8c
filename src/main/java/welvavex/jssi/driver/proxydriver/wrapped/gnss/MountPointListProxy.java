/*
 * Wraps a native mount-point list held by its address in swigCPtr, with swigCMemOwn recording
 * whether this object must free it. The public constructors create the native object through
 * WelvavexSsiGnssJNI and take ownership. delete, called directly or from finalize, frees it at
 * most once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.gnss;

public class MountPointListProxy {
    private long swigCPtr;
    protected boolean swigCMemOwn;

    protected MountPointListProxy(long swigCPtr, boolean swigCMemOwn)
    {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    protected static long getCPtr(MountPointListProxy proxy)
    {
        return proxy == null ? 0L : proxy.swigCPtr;
    }

    @Override
    protected void finalize()
    {
        delete();
    }

    public synchronized void delete()
    {
        // Clearing the flag and zeroing the address make later calls do nothing, so a finalize
        // after an explicit delete does not free twice.
        if (this.swigCPtr != 0L)
        {
            if (this.swigCMemOwn)
            {
                this.swigCMemOwn = false;
                WelvavexSsiGnssJNI.delete_MountPointListProxy(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    @Override
    public boolean equals(Object other)
    {
        // Two wrappers are equal when they hold the same address, and hashCode keeps its low 32
        // bits, consistent with that rule.
        return other instanceof MountPointListProxy && ((MountPointListProxy)other).swigCPtr == this.swigCPtr;
    }

    @Override
    public int hashCode() {
        return (int)this.swigCPtr;
    }

    public MountPointListProxy(StringVectorGNSS list)
    {
        this(WelvavexSsiGnssJNI.new_MountPointListProxy__SWIG_0(StringVectorGNSS.getCPtr(list), list), true);
    }

    public MountPointListProxy()
    {
        this(WelvavexSsiGnssJNI.new_MountPointListProxy__SWIG_1(), true);
    }

    public MountPointListProxy(MountPointListProxy proxy)
    {
        this(WelvavexSsiGnssJNI.new_MountPointListProxy__SWIG_2(getCPtr(proxy), proxy), true);
    }

    public StringVectorGNSS getList()
    {
        // The returned wrapper is built with ownership false, so deleting it does not free the
        // native list.
        return new StringVectorGNSS(WelvavexSsiGnssJNI.MountPointListProxy_getList(this.swigCPtr, this), false);
    }
}
