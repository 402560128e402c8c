/*
 * Parameter that accepts arbitrary values under string keys through Set.
 */
package welvavex.jssi.connection;

public interface IConnectionParameterDiagnosticSettings extends
		IConnectionParameter {
	void Set(String Key, Object Value);
}
