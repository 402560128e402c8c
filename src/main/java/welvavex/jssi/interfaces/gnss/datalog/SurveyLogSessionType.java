package welvavex.jssi.interfaces.gnss.datalog;

/** Values in the order of the driver's SurveyLogSessionTypeProxy. */
public enum SurveyLogSessionType {
	StaticSingle, ScheduledStaticSingle, FastStatic, Check, Continue
}
