package welvavex.jssi.interfaces.calibration;

/**
 * Interface to access the manual calibration step.
 */
public interface ICalibrationStepManual extends ICalibrationStep {
	
	/**
	 * Returns the ManualAction belonging to this manual step.
	 */
	public ManualAction getManualAction();
}
