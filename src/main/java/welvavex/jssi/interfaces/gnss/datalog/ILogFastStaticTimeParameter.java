package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogFastStaticTimeParameter interface class.
 */

public interface ILogFastStaticTimeParameter extends ILogParameter{

	/**
	 * Method returns the measurement time for 4 satellites.
	 * @return	Returns the measurement time
	 */
	public long getTime4SV();
	
	/**
	 * Method returns the measurement time for 5 satellites.
	 * @return	Returns the measurement time
	 */
	public long getTime5SV();
	
	/**
	 * Method returns the measurement time for 6 satellites.
	 * @return	Returns the measurement time
	 */
	public long getTime6SV();
	
	/**
	 * Method to set measured time for 4 satellites
	 * @param time4SV	Time
	 */
	public void setTime4SV(long time4SV);
	
	/**
	 * Method to set measured time for 5 satellites
	 * @param time5SV	Time
	 */
	public void setTime5SV(long time5SV);
	
	/**
	 * Method to set measured time for 6 satellites
	 * @param time6SV	Time
	 */
	public void setTime6SV(long time6SV);
}
