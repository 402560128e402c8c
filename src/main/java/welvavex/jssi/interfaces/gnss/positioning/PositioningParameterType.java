package welvavex.jssi.interfaces.gnss.positioning;

/** Values in the order of the driver's PositioningParameterTypeProxy. */
public enum PositioningParameterType {
	MotionState, PositionRate
}
