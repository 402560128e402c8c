package welvavex.jssi.interfaces.calibration;

/**
 * Allows access to the recently changed calibration step, the current step of a container.
 */
public class CalibrationStepChangedEvent {

	/**
	 * Only the constructor sets this, because the setter is private, so the step stays fixed.
	 */
	private ICalibrationStep step;
	/**
	 * Public class constructor.
	 * @param step	The current step to set.
	 */
	public CalibrationStepChangedEvent(ICalibrationStep step) {
		this.setStep(step);
	}

	/**
	 * Accessor function for the current calibration step of the container.
	 * @return	Returns the current step.
	 */
	public ICalibrationStep getStep() {
		return step;
	}

	/**
	 * Private accessor function
	 * @param step
	 */
	private void setStep(ICalibrationStep step) {
		this.step = step;
	}

}
