/*
 * Log info entry that reports the current LogActivityState of logging.
 */
package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogState class;
 */
public interface ILogState extends ILogInfo{

	public LogActivityState getLogActivityState();
}
