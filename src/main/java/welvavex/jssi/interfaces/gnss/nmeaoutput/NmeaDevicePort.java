package welvavex.jssi.interfaces.gnss.nmeaoutput;

/** Values in the order of the driver's NmeaDevicePortProxy. */
public enum NmeaDevicePort {
	Nmea_SerialOne, Nmea_SerialTwo, Nmea_BluetoothOne, Nmea_BluetoothTwo, Nmea_BluetoothThree, Nmea_Controller
}
