package welvavex.jssi.interfaces.gnss.datalog;

/** Values in the order of the driver's SessionStateProxy. */
public enum SessionState {
	Undefined, Waiting, Active, Ready
}
