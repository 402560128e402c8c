package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogInterval interface.
 */

public interface ILogInterval extends ILogInfo{

	/**
	 * Method returns the log interval.
	 * @return	Returns the log interval.
	 */
	public double getInterval();
}
