package welvavex.jssi.interfaces.calibration;

/**
 * Calibration results interface class.
 */

public interface ICalibrationResult {

	/**
	 * Method gets the calibration result type
	 * @return	Returns the {@link CalibrationResultType} for this result
	 */
	CalibrationResultType getCalibrationResultType();
	
}
