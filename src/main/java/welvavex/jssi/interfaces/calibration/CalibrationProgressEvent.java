package welvavex.jssi.interfaces.calibration;

import java.util.EventObject;

/**
 * Calibration progress event.
 * Gives information about the progress of a {@link ICalibrationContainer} or
 * {@link ICalibrationStep}. Uses a percentage indicator of progress.
 *
 */
public class CalibrationProgressEvent extends EventObject{

	private static final long serialVersionUID = 1L;
	
	private int progress;
	/**
	 * @param source
	 * @param progress
	 */
	public CalibrationProgressEvent(Object source, int progress) {
		super(source);
		// Progress is stored as given, with no range check, so values outside 0 to 100 pass
		// through.
		setProgress(progress);
	}
	/**
	 * Method returns progress as percentage indicator. 
	 * @return	Returns the progress as percentage indicator.
	 */
	public int getProgress() {
		return progress;
	}
	/**
	 * Method sets progress as percentage indicator.
	 * @param progress	The progress to set as percentage indicator.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}
	

}
