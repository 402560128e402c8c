/*
 * Forwards single-target search calls for a native object whose address it holds, passing the
 * address and the wrapper itself to each native function. Callers can test a parameter type or a
 * target wrapper for support, list supported parameters, fetch one by type, then start search()
 * with a single parameter, read its state, or cancel it. Enum arguments go as swigValue(), so a
 * null enum throws before any native call.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;

public class ISsiSearchProxy extends ISsiInterfaceProxy {
  private long swigCPtr;

  public ISsiSearchProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISsiSearchProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISsiSearchProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISsiSearchProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISsiSearchProxy) && ((ISsiSearchProxy) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public void cancelSearch() {
    WelvavexSsiTotalStationJNI.ISsiSearchProxy_cancelSearch(swigCPtr, this);
  }

  public ISearchParameterProxy getParameter(SearchParameterTypeProxy type) {
    long cPtr = WelvavexSsiTotalStationJNI.ISsiSearchProxy_getParameter(swigCPtr, this, type.swigValue());
    // Zero becomes null; a nonzero result is wrapped without ownership, so deleting it leaves the
    // native parameter alone.
    return (cPtr == 0) ? null : new ISearchParameterProxy(cPtr, false);
  }

  public SearchStateProxy getSearchState() {
    return SearchStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISsiSearchProxy_getSearchState(swigCPtr, this));
  }

  public boolean isParameterSupported(SearchParameterTypeProxy type) {
    return WelvavexSsiTotalStationJNI.ISsiSearchProxy_isParameterSupported(swigCPtr, this, type.swigValue());
  }

  public boolean isTargetSupported(ITargetProxy target) {
    // A null target is passed as address 0 rather than rejected in Java.
    return WelvavexSsiTotalStationJNI.ISsiSearchProxy_isTargetSupported(swigCPtr, this, ITargetProxy.getCPtr(target), target);
  }

  public SearchParameterVector listSupportedParameters() {
    return new SearchParameterVector(WelvavexSsiTotalStationJNI.ISsiSearchProxy_listSupportedParameters(swigCPtr, this), true);
  }

  public void search(ISearchParameterProxy parameter) {
    WelvavexSsiTotalStationJNI.ISsiSearchProxy_search(swigCPtr, this, ISearchParameterProxy.getCPtr(parameter), parameter);
  }
}
