/*
 * Exposes the search mode of a native search parameter, converting between SearchModeProxy and its
 * integer code with swigValue and swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ISearchParameterModeProxy extends ISearchParameterProxy {
  private long swigCPtr;

  public ISearchParameterModeProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISearchParameterModeProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISearchParameterModeProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISearchParameterModeProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Equal only to another ISearchParameterModeProxy that holds the same derived address.
   */
  public boolean equals(Object obj) {
    return (obj instanceof ISearchParameterModeProxy) && ((ISearchParameterModeProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void setSearchMode(SearchModeProxy mode) {
    // A null mode fails with NullPointerException at swigValue, before the native setter is
    // reached.
    WelvavexSsiTotalStationJNI.ISearchParameterModeProxy_setSearchMode(swigCPtr, this, mode.swigValue());
  }

  public SearchModeProxy getSearchMode() {
    // swigToEnum turns the integer returned by native code back into a SearchModeProxy constant.
    return SearchModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISearchParameterModeProxy_getSearchMode(swigCPtr, this));
  }
}
