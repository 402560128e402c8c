package welvavex.jssi.interfaces.gnss.datalog;

import java.util.List;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Main interface for datalog survey. 
 */

public interface ISsiDataLogSurvey extends ISsiInterface{
	
	/**
	 * Method returns all {@link SurveyLogSessionType}s supported from the GNSS receiver.
	 * @return	Return all {@link SurveyLogSessionType}s supported from the receiver
	 */
	public List listSupportedSessionTypes();
	
	/**
	 * Method tests if the {@link SurveyLogSessionType} is supported.
	 * @param type	{@link SurveyLogSessionType} to check for
	 * @return	Returns true if {@link SurveyLogSessionType} is supported
	 */
	public boolean isSupported(SurveyLogSessionType type); 
	
	/**
	 * Method tests if the {@link SurveyLogSessionType} supports the {@link LogParameterType}.
	 * @param type	{@link SurveyLogSessionType} to check for
	 * @param parameterType	{@link LogParameterType} to check for
	 * @return	Returns true if the {@link LogParameterType} is supported by the {@link SurveyLogSessionType}. 
	 */
	public boolean isSupported(SurveyLogSessionType type, LogParameterType parameterType);
	
	/**
	 * Method returns all supported {@link LogParameterType}s.
	 * @param sessionType	{@link SurveyLogSessionType} to check for
	 * @return	Returns all supported {@link LogParameterType}s 
	 */
	public List listSupportedSurveyLogParameters(SurveyLogSessionType sessionType);
	
	/**
	 * Method returns the {@link ILogParameter} for the given {@link LogParameterTypeGeneric} type.
	 * @param type	{@link LogParameterTypeGeneric} to access
	 * @return	Returns the requested {@link ILogParameter}
	 */
	public ILogParameter createLogParameter(LogParameterTypeGeneric type);
	
	/**
	 * Method starts the survey log session of the given {@link LogSettings}
	 * and returns it for managing.
	 * @param settings	{@link LogSettings} to use
	 * @return	Returns the {@link ISurveyLogSession} with the given {@link LogSettings} being started
	 */
	public ISurveyLogSession startSurvey(LogSettings settings);
	
	/**
	 * Method stops the survey log session being currently running.
	 */
	public void endSurvey();
	
	/**
	 * Method starts the given log settings asynchronously. 
	 * @param settings	{@link LogSettings}
	 * @param callback	{@link AsyncCallback} to call on completion of starting.
	 */
	public void beginStartSurvey(LogSettings settings, AsyncCallback callback);
	
	/**
	 * Method ends the given log session asynchronously.
	 * @param callback	{@link AsyncCallback} to call on completion of ending.
	 */
	public void beginEndSurvey(AsyncCallback callback);
	
	/**
	 * Method tests if any logging is active.
	 * @return	Returns true if logging is active
	 */
	public boolean isLoggingActive();
	
	/**
	 * Returns the survey log session that is currently running.
	 */
	public ISurveyLogSession getRunningSurveyLogSession();
	
	/**
	 * Returns the LogSettings used by the current logging.
	 */
	public LogSettings getCurrentLogSettings();
	
	/**
	 * Returns the current logging interval as a double, the same type that ILogInterval and
	 * ILogIntervalParameter use for the interval.
	 */
	public double getLogInterval();
	
	/**
	 * Returns the current SurveyMotionState, the same type that ILogSurveyMotionState reports to
	 * log info listeners.
	 */
	public SurveyMotionState getCurrentSurveyMotionState();
}
