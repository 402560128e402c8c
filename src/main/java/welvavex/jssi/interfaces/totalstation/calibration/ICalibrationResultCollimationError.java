package welvavex.jssi.interfaces.totalstation.calibration;

import welvavex.jssi.interfaces.calibration.ICalibrationResult;
import welvavex.jssi.interfaces.totalstation.correction.ICollimationError;

/**
 * Collimation error calibration result representation in TS semantics.
 *
 */
public interface ICalibrationResultCollimationError extends ICalibrationResult, ICollimationError {
}
