package welvavex.jssi.interfaces.gnss.datalog;

/** Values in the order of the driver's SurveyMotionStateProxy. */
public enum SurveyMotionState {
	Roving, Static, ForceRoving, FastStatic, StaticKBI, Undefined
}
