package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogDurationParameter interface.
 */

public interface ILogDurationParameter extends ILogParameter {

	/**
	 * Method returns the duration of logs.
	 * @return	Returns the duration
	 */
	public int getDuration();
	
	/**
	 * Method to set the duration.
	 * @param duration	Duration
	 */
	public void setDuration(int duration);
}
