package welvavex.jssi.connection;

public interface IConnectionParameterWifiSettings extends
		IConnectionParameterExternalSettings{

	/**
	 * Gets the internet protocol address.
	 */
	public abstract String getIPV4Address();

	/**
	 * Sets the internet protocol address.
	 * 
	 * @param value The value
	 */
	public abstract void setIPV4Address(String value);

	/**
	 * Gets the tCP port.
	 */
	public abstract int getTCPIPPort();

	/**
	 * Sets the tCP port.
	 * 
	 * @param value The value
	 */
	public abstract void setTCPIPPort(int value);
}
