package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's CorrectionDataSourceTypeProxy. */
public enum CorrectionDataSourceType {
	NTRIP, GSMInternal, GSM, RadioRover, RadioBase, BluetoothRover, BluetoothBase, RTXViaSatellite, NTRIPWithVRSPosition, SBAS, DirectIP, DirectIPBase, RTXViaIP, WelvavexHub
}
