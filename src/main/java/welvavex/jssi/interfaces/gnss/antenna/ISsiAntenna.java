package welvavex.jssi.interfaces.gnss.antenna;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface to configure GNSS antennas.
 */
public interface ISsiAntenna extends ISsiInterface {

	/**
	 * Method returns all supported {@link AntennaType}s
	 * @return	Returns all supported {@link AntennaType}s
	 */
	public Collection listSupportedAntennaTypes();
	
	/**
	 * Method tests if the given antennatype is supported.
	 * @param antennaType	{@link AntennaType} to check
	 * @return	Returns true if the given {@link AntennaType} is supported
	 */
	public boolean isSupported(AntennaType antennaType);
	
	/**
	 * Method returns the antenna for the given {@link AntennaType}.
	 * @param antennaType	{@link AntennaType} to access
	 * @return	Returns the {@link IAntenna}
	 */
	public IAntenna getAntenna(AntennaType antennaType);
	
	/**
	 * Method to set the given external antenna.
	 * @param antennaInstance
	 */
	public void setAntenna(IAntennaExternal antennaInstance);
	
	/**
	 * Method to get the antenna asynchronously.
	 * Does the same as {@link #getAntenna(AntennaType)}, but the callback
	 * will be called when the actual getting of the antenna is done.
	 * @param antennaType	{@link AntennaType} to access
	 * @param callback		{@link AsyncCallback} to call when getting {@link IAntenna} is done  
	 */
	public void beginGetAntenna(AntennaType antennaType, AsyncCallback callback);

	/**
	 * Method to set the antenna asynchronously.
	 * Does the same as {@link #setAntenna(IAntennaExternal)}, but the callback
	 * will be called when the actual setting of the antenna is done.
	 * @param antennaInstance
	 * @param callback
	 */
	public void beginSetAntenna(IAntennaExternal antennaInstance, AsyncCallback callback);

}
