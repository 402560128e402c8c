package welvavex.jssi.interfaces.gnss.nmeaoutput;

/**
 * The settings of NMEA serial output.
 */
public interface INmeaSerialOutputSettings extends INmeaOutputSettings {

	
	/**
	 * Gets the current baudrate of the NMEA output.
	 *
	 * @return the current baudrate
	 */
	int getBaudrate();
	
	/**
	 * Gets the current parity of the NMEA output.
	 *
	 * @return the current parity
	 */
	Parity getParity();
	
	
	/**
	 * Sets the baudrate of the NMEA output.
	 *
	 * @param baudrate the baudrate to set
	 */
	void setBaudrate(int baudrate);
	
	
	/**
	 * Sets the parity of the NMEA output.
	 *
	 * @param ecupParity the parity to set
	 */
	void setParity( Parity ecupParity );
}
