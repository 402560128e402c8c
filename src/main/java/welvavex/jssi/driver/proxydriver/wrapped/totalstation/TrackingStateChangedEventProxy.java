package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Event that contains the new tracking state.
 */
public class TrackingStateChangedEventProxy {
  /**
   * Whether this object owns the wrapped C object. For internal use only.
   */
  protected boolean swigCMemOwn;

  /**
   * Identifies the wrapped C object in the VM. For internal use only.
   */
  private long swigCPtr;

  protected TrackingStateChangedEventProxy(long cptr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cptr;
  }

  /**
   * @ignore
   */
  protected static long getCPtr(TrackingStateChangedEventProxy obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * @ignore
   */
  protected void finalize() {
    delete();
  }

  /**
   * @ignore
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        WelvavexSsiTotalStationJNI.delete_TrackingStateChangedEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

	/**
   * @ignore
   */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof TrackingStateChangedEventProxy && ((TrackingStateChangedEventProxy) obj).swigCPtr == swigCPtr;
	}
	/**
   * @ignore
   */
	@Override
	public int hashCode() {
		return (int) (swigCPtr);
	}

  public TrackingStateChangedEventProxy(TrackingStateProxy state) {
    this(WelvavexSsiTotalStationJNI.new_TrackingStateChangedEventProxy(state.swigValue()), true);
  }

  /**
   * Gets the new tracking state.
   *
   * @return the state
   */
  public TrackingStateProxy getTrackingState() {
    return TrackingStateProxy.swigToEnum(WelvavexSsiTotalStationJNI.TrackingStateChangedEventProxy_getTrackingState(swigCPtr, this));
  }

}
