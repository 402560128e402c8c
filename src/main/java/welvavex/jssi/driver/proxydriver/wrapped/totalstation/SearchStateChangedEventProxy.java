/*
 * Wraps a native search-state-changed event whose address is held in swigCPtr. The public
 * constructor asks the JNI layer to build one from a SearchStateProxy's integer code, and
 * getSearchState reads that code back and maps it to a constant. delete, which finalize also runs,
 * frees the native object once and only if this wrapper owns it.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class SearchStateChangedEventProxy {
	  private long swigCPtr;
	  protected boolean swigCMemOwn;
	
	  protected SearchStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }
	
	  protected static long getCPtr(SearchStateChangedEventProxy obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }
	
	  @Override protected void finalize() {
	    delete();
	  }
	
	  /**
	   * Synchronized so an explicit call and finalize cannot both free the same object; zeroing
	   * swigCPtr turns every later call into a no-op.
	   */
	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        WelvavexSsiTotalStationJNI.delete_SearchStateChangedEventProxy(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }
	
	  @Override public boolean equals(Object obj) {
	    if (obj instanceof SearchStateChangedEventProxy) {
	      return ((SearchStateChangedEventProxy)obj).swigCPtr == swigCPtr;
	    }
	    return false;
	  }
	
	  @Override public int hashCode() {
	    // Equal wrappers share an address, so hashing its low 32 bits keeps hashCode consistent
	    // with equals.
	    return (int)swigCPtr;
	  }

	  public SearchStateChangedEventProxy(SearchStateProxy searchState) {
	    this(WelvavexSsiTotalStationJNI.new_SearchStateChangedEventProxy(searchState.swigValue()), true);
	  }

	  public SearchStateProxy getSearchState() {
	    // Passing this along with the address keeps the wrapper reachable until the native call
	    // returns.
	    return SearchStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.SearchStateChangedEventProxy_getSearchState(swigCPtr, this));
	  }

}
