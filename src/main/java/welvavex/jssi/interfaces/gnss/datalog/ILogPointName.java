package welvavex.jssi.interfaces.gnss.datalog;

/**
 * LogPoint names interface.
 */

public interface ILogPointName extends ILogInfo {

	/**
	 * Method returns the name of logged point.
	 * @return	Returns the name of logged point
	 */
	public String getName();
}
