package welvavex.jssi.interfaces.calibration;

/** Values in the order of the driver's AutomaticActionProxy. */
public enum AutomaticAction {
	ChangeFace, Measure, AimToTarget, CalibrateTilt, Initiate
}
