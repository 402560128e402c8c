package welvavex.jssi.connection;

public interface IConnectionParameter
{
	/**
	 * Gets connection parameter type.
	 */
	ConnectionParameterType getConnectionParameterType();
}
