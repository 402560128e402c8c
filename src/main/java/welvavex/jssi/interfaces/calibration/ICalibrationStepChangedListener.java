package welvavex.jssi.interfaces.calibration;

/**
 * Interface class for calibration container for changes of the calibration step that is currently
 * in use within the container.
 */
public interface ICalibrationStepChangedListener {
	
	/**
	 * Called when the container's current step changes; the event holds the new step.
	 */
	void calibrationStepChanged(CalibrationStepChangedEvent state);

}
