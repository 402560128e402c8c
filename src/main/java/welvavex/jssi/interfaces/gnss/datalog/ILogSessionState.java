package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogSessionState interface class.
 */

public interface ILogSessionState extends ILogInfo {

	/**
	 * Method returns the state of the log Session.
	 * @return	Returns one of the {@link SessionState} value. 
	 */
	public SessionState getSessionState();
}
