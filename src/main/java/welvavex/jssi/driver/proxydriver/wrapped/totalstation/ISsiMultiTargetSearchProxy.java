/*
 * Forwards multi-target search calls for a native object whose address it holds, passing that
 * address and the wrapper itself to each native function. Supported parameter types can be checked
 * or listed, a parameter fetched by type, and search() started with a vector of parameters;
 * getSearchState() and cancelSearch() read and stop progress. Enum arguments are sent as their
 * swigValue(), so null enums throw in Java before reaching native code.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiMultiTargetSearchProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiMultiTargetSearchProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiMultiTargetSearchProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiMultiTargetSearchProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiMultiTargetSearchProxy) && ((ISsiMultiTargetSearchProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void cancelSearch() {
    WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_cancelSearch(swigCPtr, this);
  }

  public ISearchParameterProxy getParameter(SearchParameterTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_getParameter(swigCPtr, this, type.swigValue());
    // Zero from the native side becomes null; otherwise the returned wrapper does not own the
    // parameter.
    return (cPtr == 0) ? null : new ISearchParameterProxy(cPtr, false);
  }

  public SearchStateProxy getSearchState() {
    return SearchStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_getSearchState(swigCPtr, this));
  }

  public boolean isSearchParameterSupported(SearchParameterTypeProxy type) {
    return WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_isSearchParameterSupported(swigCPtr, this, type.swigValue());
  }

  public SearchParameterTypeVector listSupportedSearchParameterTypes() {
    return new SearchParameterTypeVector(WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_listSupportedSearchParameterTypes(swigCPtr, this), true);
  }

  public void search(SearchParameterVector parameters) {
    // The vector is passed by its raw address, so a null vector reaches native code as 0.
    WelvavexSsiTotalStationJNI.ISsiMultiTargetSearchProxy_search(swigCPtr, this, SearchParameterVector.getCPtr(parameters), parameters);
  }
}
