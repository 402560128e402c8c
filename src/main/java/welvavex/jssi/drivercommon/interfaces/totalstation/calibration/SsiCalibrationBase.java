/*
 * Abstract calibration base whose type starts as None; the package-private constructor allows only
 * same-package subclasses.
 */
package welvavex.jssi.drivercommon.interfaces.totalstation.calibration;

import welvavex.jssi.interfaces.calibration.CalibrationType;
import welvavex.jssi.interfaces.calibration.ISsiCalibration;

public abstract class SsiCalibrationBase implements ISsiCalibration {

    CalibrationType calibrationType = CalibrationType.None;

    SsiCalibrationBase() {}
}
