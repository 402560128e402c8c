package welvavex.jssi.interfaces.gnss.datalog;

/** Values from the drivers that use it. */
public enum SurveyType {
	Static, FastStatic
}
