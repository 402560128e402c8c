package welvavex.jssi.interfaces.gnss.positioning;

/** Values in the order of the driver's RTXPositionTypeProxy. */
public enum RTXPositionType {
	CenterPointFastInit, CenterPoint, RangePoint, FieldPoint, ViewPoint
}
