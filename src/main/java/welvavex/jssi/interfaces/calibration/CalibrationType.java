package welvavex.jssi.interfaces.calibration;

/** Values in the order of the driver's CalibrationTypeProxy. */
public enum CalibrationType {
	CompensatorCalibration, AutolockCalibration, AutolockAutomaticCalibration, CollimationErrorCalibration, TrunnionAxisErrorCalibration, GreenHighPowerLaserCalibration, TiltSensorCalibration, MagnetometerCalibration, MagnetometerAllignment, None
}
