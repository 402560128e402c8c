/*
 * Callback registered through ISsiRTKSurvey.addSurveyStateListener to receive
 * SurveyStateChangedEvent notifications.
 */
package welvavex.jssi.interfaces.gnss.rtk;

public interface ISurveyStateListener {

	public void onSurveyStateChanged(SurveyStateChangedEvent surveyStateChangedEventArgs);
}
