package welvavex.jssi.interfaces.gnss.datalog;

import java.util.Date;

/**
 * ILogStartTimeParameter interface class;
 */

public interface ILogStartTimeParameter extends ILogParameter{

	/**
	 * Method to set the start time.
	 * @param startTime
	 */
	public void setStartTime(Date startTime);
	
	/**
	 * Method to get the start time.
	 * @return Returns the start time.
	 */
	public Date getStartTime();
}
