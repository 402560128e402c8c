package welvavex.jssi.interfaces.calibration;

import welvavex.jssi.interfaces.SsiException;

/**
 * CalibrationException class.
 * Exception will be thrown by all calibration related functions.
 */
public class CalibrationException extends SsiException{

	private static final long serialVersionUID = 1L;
	

	/**
	 * Passes the error text and code unchanged to SsiException.
	 */
	public CalibrationException(String errorText, int errorCode)
	{
		super(errorText, errorCode);
		
	}
	
	
	
}
