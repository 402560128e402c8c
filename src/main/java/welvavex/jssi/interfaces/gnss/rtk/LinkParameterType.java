package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's LinkParameterTypeProxy. */
public enum LinkParameterType {
	InternalInternet, ControllerInternet, InternalModem, ControllerModem, BluetoothModem, InternalRadio, ExternalRadio, InternalBluetooth, RTXSatellite, SBASSatellite
}
