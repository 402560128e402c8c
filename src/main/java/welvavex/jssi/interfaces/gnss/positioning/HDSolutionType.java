package welvavex.jssi.interfaces.gnss.positioning;

/** Values in the order of the driver's HDSolutionTypeProxy. */
public enum HDSolutionType {
	Autonomous, SBAS, Differential, HDRTK, XFill, RTX, XFillRTX
}
