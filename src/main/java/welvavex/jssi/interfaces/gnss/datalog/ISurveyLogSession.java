package welvavex.jssi.interfaces.gnss.datalog;

import java.util.List;

import welvavex.jssi.interfaces.gnss.files.IReceiverFileInfo;

/**
 * Interface for the log session class.
 */

public interface ISurveyLogSession {

	/**
	 * Method returns type of {@link SurveyLogSessionType}.
	 * @return	Returns the {@link SurveyLogSessionType}
	 */
	public SurveyLogSessionType getSurveyLogSessionType();
	
	/**
	 * Method to test if the provided {@link LogParameterType} is supported
	 * in this session.
	 * @param type	{@link LogParameterType} to check.
	 * @return	Returns true if the provided {@link LogParameterType} is supported
	 */
	public boolean isSupportedSessionLogParameterType(LogParameterType type);
	
	/**
	 * Returns a list of the supported {@link LogParameterType}s.
	 * @return	Returns the supported {@link LogParameterType}s as {@link java.util.List}
	 */
	public List listSupportedSessionLogParameterTypes();
	
	/**
	 * Method returns the {@link ILogParameter} for the given 
	 * {@link LogParameterTypeGeneric}.
	 * @param type	{@link LogParameterTypeGeneric} to access
	 * @return	Returns the created {@link ILogParameter} for the given 
	 * {@link LogParameterTypeGeneric}.
	 */
	public ILogParameter createSessionLogParameter(LogParameterTypeGeneric type);
	
	/**
	 * Method returns the current {@link LogSettings}.
	 * @return	Returns the current {@link LogSettings}
	 */
	public LogSettings getCurrentLogSettings();
	
	/**
	 * Method returns the file info of the log.
	 * @return	{@link IReceiverFileInfo}
	 */
	public IReceiverFileInfo getLogFileInfo();

	
	/**
	 * Method to add a {@link ILogInfoListener}.
	 * @param logInfoListener	{@link ILogInfoListener} to register
	 */
	public void addLogInfoListener(ILogInfoListener logInfoListener);
	
	/**
	 * Method to remove the {@link ILogInfoListener}.
	 * @param logInfoListener	{@link ILogInfoListener} to unregister
	 */
	public void removeLogInfoListener(ILogInfoListener logInfoListener);
}
