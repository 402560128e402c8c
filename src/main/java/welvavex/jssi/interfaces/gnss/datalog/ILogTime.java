package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogTime interface.
 */

public interface ILogTime extends ILogInfo{

	/**
	 * Method returns the time of log.
	 * @return	Returns the time of log
	 */
	public long getTime();
}
