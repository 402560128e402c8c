package welvavex.jssi.interfaces.calibration;

/**
 * A step of a calibration: automatic, manual, or one that holds results.
 */
public interface ICalibrationStep {
}
