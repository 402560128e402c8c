package welvavex.jssi.interfaces.gnss.electronicbubble;

import java.util.Date;

/**
 * Holds the last calibration time and the age limit. A limit of 0 means no limit, as
 * setCalibrationAgeLimit documents.
 */
public class CalibrationAgeInformation {

	private Date lastCalibration;

	private int calibrationAgeLimit;

	/**
	 * @param lastCalibration - {@link #getLastCalibration()} 
	 * @param calibrationAgeLimit - {@link #getCalibrationAgeLimit()}
	 */
	public CalibrationAgeInformation(Date lastCalibration,
			int calibrationAgeLimit) {
		// The Date is stored as given, and the getter returns that same object, so changes made to
		// it by the caller show through here.
		this.lastCalibration = lastCalibration;
		this.calibrationAgeLimit = calibrationAgeLimit;
	}

	/**
	 * @return the limit of the age of the calibration
	 */
	public int getCalibrationAgeLimit() {
		return calibrationAgeLimit;
	}

	/**
	 * @return the date and time of the last calibration
	 */
	public Date getLastCalibration() {
		return lastCalibration;
	}
}
