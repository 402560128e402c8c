package welvavex.jssi.interfaces.gnss.antenna;

/**
 * Interface class for external antennas.
 * ID or serial number may be set. 
 */
public interface IAntennaExternal extends IAntenna {

	/**
	 * Sets the ID of the external antenna.
	 * @param id	ID of antenna
	 */
	public void setID(int id);
	
	/**
	 * Sets the serial number of the external antenna.
	 * @param serialNumber	Serial number of antenna.
	 */
	public void setSerialNumber(String serialNumber);
}
