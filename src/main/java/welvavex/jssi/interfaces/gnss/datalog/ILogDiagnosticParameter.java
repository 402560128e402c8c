package welvavex.jssi.interfaces.gnss.datalog;

/**
 * Interface of a log diagnostic parameter.
 */

public interface ILogDiagnosticParameter extends ILogParameter {

	/**
	 * Method to get the diagnostic state of the log settings.
	 * @return	Returns the diagnostic state of the log settings .
	 */
	public boolean getDiagnostics();
	
	/**
	 * Method to sets the diagnostics to the given value.
	 * @param diagnostics	Set the diagnostics value.
	 */
	public void setDiagnostics(boolean diagnostics);
	
	/**
	 * Method to get the state of the correction of the log settings.
	 * @return	Returns the correction value.
	 */
	public boolean getCorrections();
	
	/**
	 * Method to set the correction value to the given state
	 * @param correctionsSet the corrections value.
	 */
	public void setCorrections(boolean correctionsSet);
}
