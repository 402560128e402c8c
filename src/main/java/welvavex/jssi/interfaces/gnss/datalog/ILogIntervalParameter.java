package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogIntervalParameter interface, specifies the logging parameters.
 */

public interface ILogIntervalParameter extends ILogParameter{

	/**
	 * Method returns the log interval.
	 * @return	Returns the log interval.
	 */
	public double getInterval();
	
	/**
	 * Method to set the interval of logging.
	 * @param interval	Log interval
	 */
	public void setInterval(double interval);
}
