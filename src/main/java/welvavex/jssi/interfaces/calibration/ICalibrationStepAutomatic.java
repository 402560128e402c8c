package welvavex.jssi.interfaces.calibration;

/**
 * Automatic calibration step interface.
 */
public interface ICalibrationStepAutomatic extends ICalibrationStep {
	
	/**
	 * Returns the AutomaticAction belonging to this automatic step.
	 */
	public AutomaticAction getAutomaticAction();
}
