package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogSurveyMode interface.
 */

public interface ILogSurveyMode extends ILogInfo{

	/**
	 * Method returns the {@link SurveyMode}.
	 * @return	Return the {@link SurveyMode}
	 */
	public SurveyMode getSurveyMode();
}
