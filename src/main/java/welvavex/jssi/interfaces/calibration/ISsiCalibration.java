package welvavex.jssi.interfaces.calibration;

import java.util.List;

import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface class to access {@link ICalibrationContainer}s contained in the SSI Calibration interface.
 */
public interface ISsiCalibration extends ISsiInterface {

	/**
	 * Method to list all {@link CalibrationType}s supported by the receiver
	 * @return	Returns all {@link CalibrationType}s supported by the receiver. 
	 */
	public List listSupportedCalibrations();
	
	/**
	 * Method to access a {@link ICalibrationContainer} for the given 
	 * {@link CalibrationType} if available.
	 * @param calibrationType	{@link CalibrationType} to access
	 * @return	If available returns the {@link ICalibrationContainer}
	 */
	public ICalibrationContainer getCalibration(CalibrationType calibrationType); 
	
	/**
	 * Method to check if the receiver offers a {@link ICalibrationContainer} for the
	 * given {@link CalibrationType}.
	 * @param calibrationType	{@link CalibrationType} to access
	 * @return	true if the {@link ICalibrationContainer} is available
	 */
	public boolean hasCalibration(CalibrationType calibrationType);
	
	/**
	 * Returns the {@link CalibrationType} of the active calibration.
	 * @return	Returns the active {@link CalibrationType}
	 */
	public CalibrationType getActiveCalibrationType();
}
