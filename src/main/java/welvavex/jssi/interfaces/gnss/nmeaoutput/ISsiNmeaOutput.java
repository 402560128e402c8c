package welvavex.jssi.interfaces.gnss.nmeaoutput;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * The ISsiNmeaOutput interface handles the NMEA information providing.
 */
public interface ISsiNmeaOutput extends ISsiInterface
{

	/**
	 * Configures the interface to send the NMEA information.
	 *
	 * @param nmeaOutputSettings the settings of the NMEA output.
	 * @param callback           is called when the configuration is finished. Even when no data is transmitted.
	 * @see AsyncCallback#stateChanged(welvavex.jssi.interfaces.IAsyncResult)
	 */
	public void beginConfigureNmeaOutput( INmeaOutputSettings nmeaOutputSettings, AsyncCallback callback );
	
	
	/**
	 * Configures the interface to send the NMEA information.
	 * 
	 * This call blocks until the configuration is finished.
	 *
	 * @param nmeaOutputSettings the settings of the NMEA output.
	 * @see #beginConfigureNmeaOutput(INmeaOutputSettings, AsyncCallback)
	 */
	public void configureNmeaOutput( INmeaOutputSettings nmeaOutputSettings );
	
	
	/**
	 * Create a NMEA Settings object for using the object on configure.
	 *
	 * @param device    the device
	 * @return the NMEA settings for the given device or "null" if no settings for this device supported.
	 * @see #beginConfigureNmeaOutput(INmeaOutputSettings, AsyncCallback)
	 * @see #configureNmeaOutput(INmeaOutputSettings)
	 */
	public INmeaOutputSettings createNmeaOutputSettings( NmeaDevicePort device );
	
	
	/**
	 * Check if a device port is supported by the receiver to stream NMEA messages.
	 *
	 * @param device  the device port to check
	 * @return true if the port is supported, else false.
	 */
	public boolean isSupported( NmeaDevicePort device );

	
	
	/**
	 * List supported NMEA device ports. 
	 *
	 * @return supported NMEA device ports
	 */
	public Collection listSupportedNmeaDevicePort();

}
