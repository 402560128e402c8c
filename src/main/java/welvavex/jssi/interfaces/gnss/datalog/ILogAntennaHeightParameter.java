package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogAntennaHeightParameter interface.
 */

public interface ILogAntennaHeightParameter extends ILogParameter{

	/**
	 * Method returns {@link AntennaHeightConfiguration}.
	 * @return	Return the {@link AntennaHeightConfiguration}.
	 */
	public AntennaHeightConfiguration getHeightConfiguration();
	
	/**
	 * Method sets the {@link AntennaHeightConfiguration} to the given 
	 * {@link AntennaHeightConfiguration} instance.
	 * @param heightConfiguration	{@link AntennaHeightConfiguration} object
	 */	
	public void setHeightConfiguration(AntennaHeightConfiguration heightConfiguration);
}
