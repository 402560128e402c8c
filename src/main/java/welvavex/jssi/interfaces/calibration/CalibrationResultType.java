package welvavex.jssi.interfaces.calibration;

/** Values in the order of the driver's CalibrationResultTypeProxy. */
public enum CalibrationResultType {
	CollimationError, TrunnionAxisError
}
