/*
 * Parameter holding an ICommunicator; the Bluetooth, TCP/IP and Wi-Fi settings extend it.
 */
package welvavex.jssi.connection;

public interface IConnectionParameterExternalSettings extends
		IConnectionParameter {
	ICommunicator getCommunicator();

	void setCommunicator(ICommunicator value);
}
