package welvavex.jssi.interfaces.gnss.positioning;

/** Values in the order of the driver's SolutionTypeProxy. */
public enum SolutionType {
	Autonomous, SBAS, Differential, RTKFloat, RTKFixed, XFill, RTX, XFillRTX
}
