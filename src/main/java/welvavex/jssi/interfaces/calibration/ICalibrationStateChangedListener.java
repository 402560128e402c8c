package welvavex.jssi.interfaces.calibration;

/**
 * Listener for state changes of a {@link ICalibrationContainer}.
 */
public interface ICalibrationStateChangedListener {
	
	/**
	 * Called with the state the container has changed to.
	 */
	void calibrationStateChanged(CalibrationStateChangedEvent state);

}
