package welvavex.jssi.interfaces.totalstation.observations;

/**
 * The class <code>ITrackingStateChangedListener</code> represents an event listener for the tracking state changed event.
 */
public interface ITrackingStateChangedListener {

	/**
	 * Handle the tracking state changed event.
	 *
	 * @param trackingStateChangedEvent
	 *            a <code>TrackingStateChangedEvent</code> containing data
	 *            related to the tracking state change that has been
	 *            received.
	 */
	void trackingStateChanged(final TrackingStateChangedEvent trackingStateChangedEvent);

}
