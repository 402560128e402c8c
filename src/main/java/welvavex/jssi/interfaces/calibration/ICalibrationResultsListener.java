package welvavex.jssi.interfaces.calibration;

/**
 * Listener for the results of a {@link ICalibrationContainer}.
 */
public interface ICalibrationResultsListener {

	
	/**
	 * The event carries a cancel flag the listener may set.
	 */
	public void calibrationResults(CalibrationResultsEvent results);
}
