package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogTimeFastStatic interface.
 */

public interface ILogTimeFastStatic extends ILogInfo{

	/**
	 * Method returns the specified time for 4 satellites.
	 * @return	Returns the specified time.
	 */
	public long getTime4SV();
	
	/**
	 * Method returns the specified time for 5 satellites.
	 * @return	Returns the specified time.
	 */
	public long getTime5SV();
	
	/**
	 * Method returns the specified time for 6 satellites.
	 * @return	Returns the specified time.
	 */
	public long getTime6SV();
}
