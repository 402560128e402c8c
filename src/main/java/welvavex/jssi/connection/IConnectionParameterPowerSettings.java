package welvavex.jssi.connection;

public interface IConnectionParameterPowerSettings extends
		IConnectionParameter {
	/**
	 * Gets the power save mode.
	 * 
	 * @return boolean set if power save mode is switched on
	 */
	boolean getPowerSaveMode();

	/**
	 * Sets the power save mode.
	 * 
	 * @param value Indicating whether the power save mode is switched on
	 */
	void setPowerSaveMode(boolean value);
}
