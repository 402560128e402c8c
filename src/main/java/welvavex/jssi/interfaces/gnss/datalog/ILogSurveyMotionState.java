package welvavex.jssi.interfaces.gnss.datalog;

/**
 * ILogSurveyMotionState interface.
 */

public interface ILogSurveyMotionState extends ILogInfo{

	/**
	 * Method returns the {@link SurveyMotionState}.
	 * @return	Returns the current {@link SurveyMotionState}.
	 */
	public SurveyMotionState getSurveyMotionState();
}
