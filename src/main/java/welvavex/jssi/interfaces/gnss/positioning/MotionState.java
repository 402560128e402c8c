package welvavex.jssi.interfaces.gnss.positioning;

/** Values in the order of the driver's MotionStateProxy. */
public enum MotionState {
	Roving, Static
}
