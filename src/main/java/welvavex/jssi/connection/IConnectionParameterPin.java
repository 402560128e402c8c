package welvavex.jssi.connection;

public interface IConnectionParameterPin extends IConnectionParameter {
	/**
	 * Gets the Pin
	 * 
	 * @return string
	 */
	public abstract String getPin();

	/**
	 * Sets the Pin
	 * 
	 * @param value string
	 */
	public abstract void setPin(String value);
}
