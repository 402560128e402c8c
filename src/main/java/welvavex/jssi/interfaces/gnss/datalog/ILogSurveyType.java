package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogSurveyType interface.
 */

public interface ILogSurveyType extends ILogInfo {

	/**
	 * Method returns the {@link SurveyType}.
	 * @return	Returns the current {@link SurveyType}
	 */
	public SurveyType getSurveyType();
}
