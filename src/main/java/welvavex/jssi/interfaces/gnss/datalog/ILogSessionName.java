package welvavex.jssi.interfaces.gnss.datalog;

/**
 * Log session interface class to get the session name.
 */

public interface ILogSessionName extends ILogInfo{

	/**
	 * Get the session name.
	 * @return Session name.
	 */
	public String getName();
}
