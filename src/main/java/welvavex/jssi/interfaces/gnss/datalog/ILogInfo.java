package welvavex.jssi.interfaces.gnss.datalog;

/**
 * Basic interface for Log informations.
 */

public interface ILogInfo {
	
	/**
	 *  Method returns the {@link LoggingInfoType} of the LogInfo.
	 * @return	Returns the {@link LoggingInfoType} of the LogInfo.
	 */
	public LoggingInfoType getLoggingInfoType();
}
