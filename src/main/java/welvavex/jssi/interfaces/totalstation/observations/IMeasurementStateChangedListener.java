package welvavex.jssi.interfaces.totalstation.observations;

/**
 * The interface <code>IMeasurementStateChangedListener</code> represents an
 * event listener for the measurement state changed event.
 * 
 */
public interface IMeasurementStateChangedListener {

	/**
	 * Handle the measurement state changed event.
	 * 
	 * @param measurementStateChangedEvent
	 *            a <code>MeasurementStateChangedEvent</code> containing data
	 *            related to the measurement state change that has been
	 *            received.
	 */
	public void measurementStateChanged(final MeasurementStateChangedEvent measurementStateChangedEvent);

}
