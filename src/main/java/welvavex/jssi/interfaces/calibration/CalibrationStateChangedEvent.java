package welvavex.jssi.interfaces.calibration;

/**
 * Changes to a new calibration state in calibration container
 */
public class CalibrationStateChangedEvent{

	/**
	 * Only the constructor sets this, because the setter is private, so the state stays fixed.
	 */
	private CalibrationState state;
	/**
	 * Creates a new event for the state change
	 * @param state	State that the calibration container changed to
	 */
	public CalibrationStateChangedEvent(CalibrationState state) {
		this.setState(state);
	}

	/**
	 * Gets the state that the calibration container changed to
	 * @return	Returns the calibration state
	 */
	public CalibrationState getState() {
		return state;
	}

	/**
	 * Private accessor function
	 * @param state
	 */
	private void setState(CalibrationState state) {
		this.state = state;
	}

}
