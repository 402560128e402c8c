/*
 * Holds one int link-quality value in a native object: the public constructor allocates and owns
 * it, getQuality reads it back, and delete or finalize frees it once.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class LinkQualityEventProxy {
	protected boolean swigCMemOwn;
	
	private long swigCPtr;
	
	protected LinkQualityEventProxy(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	}
	
	protected static long getCPtr(LinkQualityEventProxy obj) {
		// A null wrapper maps to address 0.
		return (obj == null) ? 0L : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	/**
	 * The address is zeroed even when the object is not owned, so later calls never release it
	 * twice.
	 */
	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				WelvavexSsiTotalStationJNI.delete_LinkQualityEventProxy(this.swigCPtr);
			} 
			this.swigCPtr = 0L;
		} 
	}
	
	public boolean equals(Object rhs) {
		return (rhs instanceof LinkQualityEventProxy && ((LinkQualityEventProxy)rhs).swigCPtr == this.swigCPtr);
	}
	
	public int hashCode() {
		return (int)this.swigCPtr;
	}
	
	public LinkQualityEventProxy(int quality) {
		this(WelvavexSsiTotalStationJNI.new_LinkQualityEventProxy(quality), true);
	}
	
	public int getQuality() {
		return WelvavexSsiTotalStationJNI.LinkQualityEventProxy_getQuality(this.swigCPtr, this);
	}
}
