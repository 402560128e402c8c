/*
 * Holds a native turn-to settings object built from a parameter and, optionally, a
 * TurnToFeatureVector. Both constructors hand their arguments over as native pointers, through
 * getCPtr, together with the Java objects, and take ownership of the new native object. The
 * getters wrap pointers that the native side returns.
 */
package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TurnToSettingsProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TurnToSettingsProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TurnToSettingsProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TurnToSettingsProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    return ((obj instanceof TurnToSettingsProxy) && ((TurnToSettingsProxy)obj).swigCPtr == swigCPtr);
  }

  public int hashCode() {
    return (int) swigCPtr;
  }

  public TurnToSettingsProxy(ITurnToParameterProxy _parameter) {
    this(WelvavexSsiTotalStationJNI.new_TurnToSettingsProxy__SWIG_0(ITurnToParameterProxy.getCPtr(_parameter), _parameter), true);
  }

  /**
   * getCPtr gives 0 for a null _features.
   */
  public TurnToSettingsProxy(ITurnToParameterProxy _parameter, TurnToFeatureVector _features) {
    this(WelvavexSsiTotalStationJNI.new_TurnToSettingsProxy__SWIG_1(ITurnToParameterProxy.getCPtr(_parameter), _parameter, TurnToFeatureVector.getCPtr(_features), _features), true);
  }

  public ITurnToParameterProxy getParameter() {
    // Wrapped with cMemoryOwn false. Unlike the vectors' get, this has no null check for a zero
    // pointer.
    return new ITurnToParameterProxy(WelvavexSsiTotalStationJNI.TurnToSettingsProxy_getParameter(swigCPtr, this), false);
  }

  /**
   * Wrapped with ownership true, so delete or finalize on the returned vector calls
   * delete_TurnToFeatureVector on this pointer.
   */
  public TurnToFeatureVector getFeatures() {
    return new TurnToFeatureVector(WelvavexSsiTotalStationJNI.TurnToSettingsProxy_getFeatures(swigCPtr, this), true);
  }

}
