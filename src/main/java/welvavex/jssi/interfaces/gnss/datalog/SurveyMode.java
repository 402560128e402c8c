package welvavex.jssi.interfaces.gnss.datalog;

/** Values in the order of the driver's SurveyModeProxy. */
public enum SurveyMode {
	NoSurvey, Auto, Manual, Scheduled
}
