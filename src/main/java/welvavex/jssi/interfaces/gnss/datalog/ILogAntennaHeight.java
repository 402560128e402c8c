package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogAntennaHeight interface.
 */

public interface ILogAntennaHeight extends ILogInfo{

	/**
	 * Method returns {@link AntennaHeightConfiguration}.
	 * @return	Return the {@link AntennaHeightConfiguration}.
	 */
	public AntennaHeightConfiguration getHeightConfiguration();
}
