package welvavex.jssi.interfaces.calibration;

import java.util.List;

import welvavex.jssi.interfaces.AsyncCallback;

/**
 * Container for calibration steps. CalibrationContainer has a defined order for the steps.
 * A CalibrationContainer is defined for every {@link CalibrationType}.
 */
public interface ICalibrationContainer {

	/**
	 * Method returns the type of the calibration
	 * @return	Returns the {@link CalibrationType}
	 */
	public CalibrationType getType();
	/**
	 * Method to begin the asynchronous execution of the calibration steps.
	 * Steps of the calibration can be sub-calibrations that will be executed recursively. 
	 * @param callback	{@link AsyncCallback} that will be used to execute the steps
	 */
	public void beginCalibration(AsyncCallback callback);
	/**
	 * Method to begin the blocking execution of the calibration steps.
	 * Steps of the calibration can be sub-calibrations that will be executed recursively. 
	 */
	public void runCalibrationBlocking();
	/**
	 * Method to return a collection of the calibration steps.
	 * Steps of the calibration can be sub-calibrations. 
	 * @return	Returns a {@link java.util.List}
	 */
	public List getSteps();
	
	

}
