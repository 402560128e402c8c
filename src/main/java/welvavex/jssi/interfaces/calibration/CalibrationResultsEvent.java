package welvavex.jssi.interfaces.calibration;

import java.util.Iterator;
import java.util.List;

/**
 * Class to access results of a {@link ICalibrationContainer}.
 */
public class CalibrationResultsEvent{

	private boolean cancel = false;
	/**
	 * Raw list: every element must be an ICalibrationResult, or the loops throw
	 * ClassCastException.
	 */
	private List results;
	public CalibrationResultsEvent(List results){
		// The list is kept by reference, so later changes to it show in the lookups.
		this.results = results;
	}
	
	
	/**
	 * Accessor function for the state of cancellation.
	 * @return	Returns the state of cancellation.
	 */
	public boolean getCancel() {
		return cancel;
	}
	/**
	 * Accessor function for the state of cancellation.
	 * @param cancel	The state of cancellation to set.
	 */
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
	/**
	 * Checks for a specific calibration result.
	 * @param resultType	{@link CalibrationResultType} to check for
	 * @return	Returns true if specific result type is available
	 */
	public boolean hasCalibrationResult(CalibrationResultType resultType)
	{
		// Types are compared with ==; the first match wins, and an empty list gives false.
		for(ICalibrationResult result :(List<ICalibrationResult>) results){
			if (result.getCalibrationResultType() == resultType)
			return true;
		}
		return false;
	}
	/**
	 * Gets a specific calibration result.
	 * If no result of the requested type is available NULL is returned.
	 * @param resultType	{@link CalibrationResultType} to access
	 * @return	Returns result of requested type.
	 */
	public ICalibrationResult getCalibrationResult(CalibrationResultType resultType)
	{
		for(Iterator iter = results.iterator(); iter.hasNext();)
		{
			ICalibrationResult result = (ICalibrationResult)iter.next();
			if (result.getCalibrationResultType() == resultType)
				return result;
		}
		return null;
	}

}
