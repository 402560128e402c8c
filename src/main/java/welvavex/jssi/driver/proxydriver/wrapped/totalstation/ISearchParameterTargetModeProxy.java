/*
 * Exposes the target mode of a native search parameter, converting between TargetModeProxy and its
 * integer code in both directions.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class ISearchParameterTargetModeProxy extends ISearchParameterProxy {
  private long swigCPtr;

  public ISearchParameterTargetModeProxy(long cPtr, boolean cMemoryOwn) {
    super(WelvavexSsiTotalStationJNI.ISearchParameterTargetModeProxy_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ISearchParameterTargetModeProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs under the object's lock. The nested super.delete takes the same lock again, which Java
   * allows because monitors are reentrant.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_ISearchParameterTargetModeProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean equals(Object obj) {
    return (obj instanceof ISearchParameterTargetModeProxy) && ((ISearchParameterTargetModeProxy) obj).swigCPtr == swigCPtr;
  }

  /**
   * Keeps the low 32 bits of the address, so 4294967312 gives 16.
   */
  public int hashCode() {
    return (int) swigCPtr;
  }

  public void setTargetMode(TargetModeProxy mode) {
    // A null mode throws NullPointerException at swigValue before the native call is made.
    WelvavexSsiTotalStationJNI.ISearchParameterTargetModeProxy_setTargetMode(swigCPtr, this, mode.swigValue());
  }

  public TargetModeProxy getTargetMode() {
    return TargetModeProxy.swigToEnum(WelvavexSsiTotalStationJNI.ISearchParameterTargetModeProxy_getTargetMode(swigCPtr, this));
  }
}
