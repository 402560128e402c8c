package welvavex.jssi.interfaces.calibration;

/**
 * Exception thrown because of calibration failures.
 */
public class CalibrationResultException extends CalibrationException {


	private static final long serialVersionUID = 1L;
	
	/**
	 * Class constructor.
	 * @param errorText		Text to log as error
	 * @param errorCode		Error code to set for this error
	 */
	public CalibrationResultException(String errorText, int errorCode)
	{
		// Subclass of CalibrationException, so handlers catching that type also receive result
		// failures.
		super(errorText, errorCode);
	}

}
