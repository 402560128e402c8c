package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

public class TiltStateChangedEventProxy {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected TiltStateChangedEventProxy(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TiltStateChangedEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A zero pointer means the event is already released or was never set; either way nothing is
    // freed.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TiltStateChangedEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof TiltStateChangedEventProxy)
      equal = (((TiltStateChangedEventProxy)obj).swigCPtr == this.swigCPtr);
    return equal;
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

  public TiltStateChangedEventProxy(TiltStateProxy state) {
    // Only the state's integer code crosses to native code; a null state throws
    // NullPointerException before the native call.
    this(WelvavexSsiTotalStationJNI.new_TiltStateChangedEventProxy(state.swigValue()), true);
  }

  public TiltStateProxy getTiltState() {
    // The state is not stored on the Java side, so each call reads it from the native event and
    // converts the code back.
    return TiltStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TiltStateChangedEventProxy_getTiltState(swigCPtr, this));
  }

}
