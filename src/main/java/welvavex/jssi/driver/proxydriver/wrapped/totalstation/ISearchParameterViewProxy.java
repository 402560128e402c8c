/*
 * Exposes the search view of a native search parameter, mapping between SearchViewProxy constants
 * and native integer codes with swigValue and swigToEnum.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ISearchParameterViewProxy extends ISearchParameterProxy {
  private long swigCPtr;

  public ISearchParameterViewProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISearchParameterViewProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISearchParameterViewProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the derived native object only when owned, then hands on to
   * ISearchParameterProxy.delete, which finds the flag cleared and only zeroes its own address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISearchParameterViewProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISearchParameterViewProxy) && ((ISearchParameterViewProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void setSearchView(SearchViewProxy view) {
    // A null view fails with NullPointerException at swigValue.
    WelvavexSsiTotalStationJNI.ISearchParameterViewProxy_setSearchView(swigCPtr, this, view.swigValue());
  }

  public SearchViewProxy getSearchView() {
    return SearchViewProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISearchParameterViewProxy_getSearchView(swigCPtr, this));
  }
}
