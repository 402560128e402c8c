/*
 * Bluetooth parameter, adding nothing beyond the inherited communicator accessors.
 */
package welvavex.jssi.connection;

public interface IConnectionParameterBluetoothSettings extends
		IConnectionParameterExternalSettings {

}
