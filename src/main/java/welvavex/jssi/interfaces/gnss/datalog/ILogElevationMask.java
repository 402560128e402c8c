package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogElevationMask interface.
 */

public interface ILogElevationMask extends ILogInfo{

	/**
	 * Method returns elevation mask.
	 * @return	Return specified elevation mask.
	 */
	public double getElevationMask();
}
