package welvavex.jssi.connection;

public interface IConnectionParameterTCPIPSettings extends
		IConnectionParameterExternalSettings {

	/**
	 * Gets the internet protocol address.
	 * 
	 * @return string
	 */
	public abstract String getIPV4Address();

	/**
	 * Sets the internet protocol address.
	 * 
	 * @param value string
	 */
	public abstract void setIPV4Address(String value);

	/**
	 * Gets the tCP port.
	 * 
	 * @return int
	 */
	public abstract int getTCPIPPort();

	/**
	 * Sets the tCP port.
	 * 
	 * @param value int
	 */
	public abstract void setTCPIPPort(int value);
}
