package welvavex.jssi.interfaces.calibration;

/**
 * Interface class for listening to the progress property
 */

public interface ICalibrationProgressListener {

	/**
	 * Called with the progress given as a percentage.
	 */
	void onProgress(CalibrationProgressEvent progress);
	
}
