package welvavex.jssi.driver.proxydriver.wrapped.totalstation;

/**
 * Event that can contain observations or an exception.
 */
public class TrackingObservationsEventProxy {
  /**
   * Whether this object owns the wrapped C object. For internal use only.
   */
  protected boolean swigCMemOwn;

  /**
   * Identifies the wrapped C object in the VM. For internal use only.
   */
  private long swigCPtr;

  protected TrackingObservationsEventProxy(long cptr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cptr;
  }

  /**
   * @ignore
   */
  protected static long getCPtr(TrackingObservationsEventProxy obj) {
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
        WelvavexSsiTotalStationJNI.delete_TrackingObservationsEventProxy(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

	/**
   * @ignore
   */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof TrackingObservationsEventProxy && ((TrackingObservationsEventProxy) obj).swigCPtr == swigCPtr;
	}
	/**
   * @ignore
   */
	@Override
	public int hashCode() {
		return (int) (swigCPtr);
	}

  /**
   * Creates a data-set.<p>
   *
   * @param observations   the observations
   * @param exception      any exception raised while fetching the observations
   */
  public TrackingObservationsEventProxy(TSObservationContainerProxy observations, InvalidTrackingObservationsExceptionProxy exception) {
    this(WelvavexSsiTotalStationJNI.new_TrackingObservationsEventProxy__SWIG_0(TSObservationContainerProxy.getCPtr(observations), observations, InvalidTrackingObservationsExceptionProxy.getCPtr(exception), exception), true);
  }

  /**
   * Creates a data-set for use when observations are valid.<p>
   *
   * @param observations   the observations
   */
  public TrackingObservationsEventProxy(TSObservationContainerProxy observations) {
    this(WelvavexSsiTotalStationJNI.new_TrackingObservationsEventProxy__SWIG_1(TSObservationContainerProxy.getCPtr(observations), observations), true);
  }

  /**
   * Gets the observations.<p>
   *
   * Throws if observations were not valid.<p>
   *
   * @return the observations
   */
  public TSObservationContainerProxy getObservationContainer() {
    return new TSObservationContainerProxy(WelvavexSsiTotalStationJNI.TrackingObservationsEventProxy_getObservationContainer(swigCPtr, this), true);
  }

  /**
   * Gets the observations without throwing.<p>
   *
   * It is the caller's responsibility to first check whether
   * or not observations are valid.<p>
   *
   * @return the observations
   */
  public TSObservationContainerProxy getObservationContainerNoThrow() {
    return new TSObservationContainerProxy(WelvavexSsiTotalStationJNI.TrackingObservationsEventProxy_getObservationContainerNoThrow(swigCPtr, this), true);
  }

  /**
   * Gets the exception.
   *
   * @return the exception, or null if no exception occured
   */
  public InvalidTrackingObservationsExceptionProxy getException() {
    long cPtr = WelvavexSsiTotalStationJNI.TrackingObservationsEventProxy_getException(swigCPtr, this);
    return (cPtr == 0) ? null : new InvalidTrackingObservationsExceptionProxy(cPtr, false);
  }

}
