package welvavex.jssi.interfaces.gnss.datalog;

/**
 * Base interface for LogParameters
 */

public interface ILogParameter {

	/**
	 * Returns which LogParameterType this parameter represents.
	 */
	public LogParameterType getLogParameterType();
}
