package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's SurveyStateProxy. */
public enum SurveyState {
	NotRunning, Starting, Running, Ending, LinkDown
}
