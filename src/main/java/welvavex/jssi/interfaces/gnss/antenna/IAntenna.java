package welvavex.jssi.interfaces.gnss.antenna;

/**
 * IAntenna interface class.
 */

public interface IAntenna {

	/**
	 * Method returns the {@link AntennaType} of the antenna
	 * @return	Returns the {@link AntennaType}
	 */
	public AntennaType getType();
	
	/**
	 * Method to access the id of the antenna.
	 * @return	Returns the ID of the antenna.
	 */
	public int getID();

	/**
	 * Method returns the serial number of the antenna if available.
	 * @return	Returns the serial number of the antenna
	 */
	public String getSerialNumber();
}
