package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogTimeToGo interface.
 */

public interface ILogTimeToGo extends ILogInfo {

	/**
	 * Method return the time to go.
	 * @return	Returns the time to go.
	 */
	public int getTime();
}
