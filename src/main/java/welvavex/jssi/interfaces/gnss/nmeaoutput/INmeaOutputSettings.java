package welvavex.jssi.interfaces.gnss.nmeaoutput;

/**
 * This interface represents the setting for the NMEA output.
 *
 */
public interface INmeaOutputSettings {

	/**
	 * Gets the device port (Port) to send the NMEA information.
	 */
	NmeaDevicePort getDevicePort();

	
	/**
	 * Gets the output rate for the GGA messages.
	 */
	OutputRate getGGAOutputRate();

	
	/**
	 * Gets the output rate for the GST messages.
	 */
	OutputRate getGSTOutputRate();

	
	/**
	 * Gets the output rate for the GSV messages.
	 */
	OutputRate getGSVOutputRate();
	
	
	/**
	 * Sets the device port (Port) to send the NMEA information.
	 */
	void setDevicePort(NmeaDevicePort port);

	
	/**
	 * Sets the output rate for the GGA messages.
	 */
	void setGGAOutputRate(OutputRate rate);

	
	/**
	 * Sets the output rate for the GST messages.
	 */
	void setGSTOutputRate(OutputRate rate);

	
	/**
	 * Sets the output rate for the GSV messages.
	 */
	void setGSVOutputRate(OutputRate rate);
	
}
