package welvavex.jssi.interfaces.gnss.datalog;

import java.util.Date;

/**
 * ILogStartTime interface.
 */

public interface ILogStartTime extends ILogInfo{

	/**
	 * Method returns the start time of the log file.
	 * @return	Returns the start time
	 */
	public Date getStartTime();
}
