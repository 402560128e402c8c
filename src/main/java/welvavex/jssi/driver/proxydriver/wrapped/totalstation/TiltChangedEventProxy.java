package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TiltChangedEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TiltChangedEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TiltChangedEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native delete and the pointer is zeroed after it, so
   * later calls skip both steps.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TiltChangedEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof TiltChangedEventProxy)
      equal = (((TiltChangedEventProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public TiltChangedEventProxy(LevelTiltProxy tilt) {
    // Both the raw pointer and the wrapper are passed; the object reference keeps the wrapper
    // reachable for the length of the native call.
    this(WelvavexSsiTotalStationJNI.new_TiltChangedEventProxy__SWIG_0(LevelTiltProxy.getCPtr(tilt), tilt), true);
  }

  public LevelTiltProxy getTilt() {
    // The returned wrapper is marked as owner, so its pointer is freed when that wrapper is
    // deleted or finalized, separately from this event.
    return new LevelTiltProxy(WelvavexSsiTotalStationJNI.TiltChangedEventProxy_getTilt(swigCPtr, this), true);
  }

  public TiltChangedEventProxy(TiltChangedEventProxy event) {
    // For a null event, getCPtr passes 0 as the source pointer.
    this(WelvavexSsiTotalStationJNI.new_TiltChangedEventProxy__SWIG_1(getCPtr(event), event), true);
  }

}
