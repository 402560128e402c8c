package welvavex.jssi.interfaces.gnss.positioning;

/** Values in the order of the driver's TiltSensorCalibrationStateProxy. */
public enum TiltSensorCalibrationState {
	Calibrated, NeedsTiltCalibration, NeedsMagnetometerCalibration, NeedsMagnetometerAllignment, CalibrationExpired
}
