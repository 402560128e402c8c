package welvavex.jssi.interfaces.gnss.datalog;

import welvavex.jssi.interfaces.AsyncCallback;

/**
 * Interface of a Fast Static Survey log session.
 */

public interface IFastStaticSurveyLogSession extends ISurveyLogSession {

	/**
	 * Method starts a measurement for the survey log session
	 * @param settings	{@link LogSettings} of the log
	 */
	public void startMeasurement(LogSettings settings);

	/**
	 *  Method cancels the measurement for the survey log session. 
	 * @param settings	{@link LogSettings} of the log
	 */
	public void cancelMeasurement(LogSettings settings);

	/**
	 * Method stores the measurement for the survey log session.
	 * @param settings	{@link LogSettings} of the log
	 */
	public void storeMeasurement(LogSettings settings);

	/**
	 * Method to start a measurement asynchronously
	 * @param settings	{@link LogSettings} of the log
	 * @param callback	{@link AsyncCallback} object
	 */
	public void beginStartMeasurement(LogSettings settings, AsyncCallback callback);

	/**
	 * Method to cancel a measurement asynchronously
	 * @param settings	{@link LogSettings} of the log
	 * @param callback	{@link AsyncCallback} object
	 */
	public void beginCancelMeasurement(LogSettings settings, AsyncCallback callback);

	/**
	 * Method to store a measurement asynchronously
	 * @param settings	{@link LogSettings} of the log
	 * @param callback	{@link AsyncCallback} object
	 */
	public void beginStoreMeasurement(LogSettings settings, AsyncCallback callback);
}
