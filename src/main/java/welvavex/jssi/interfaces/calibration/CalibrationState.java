package welvavex.jssi.interfaces.calibration;

/** Values in the order of the driver's CalibrationStateProxy. */
public enum CalibrationState {
	Idle, Prepare, WaitForConfirm, Canceled, Running, Complete
}
