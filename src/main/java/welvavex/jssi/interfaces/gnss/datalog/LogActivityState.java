package welvavex.jssi.interfaces.gnss.datalog;

/** Values in the order of the driver's LogActivityStateProxy. */
public enum LogActivityState {
	Active, Inactive
}
