package welvavex.jssi.connection;

public interface IConnectionParameterSerialNumber extends IConnectionParameter{

	/**
	 * Gets Serial number.
	 */
	public abstract String getSerialNumber();

	/**
	 * Sets Serial number.
	 * 
	 * @param value The value
	 */
	public abstract void setSerialNumber(String value);
}
