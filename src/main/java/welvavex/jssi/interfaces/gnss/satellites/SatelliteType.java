package welvavex.jssi.interfaces.gnss.satellites;

/** Values in the order of the driver's SatelliteTypeProxy. */
public enum SatelliteType {
	GPS, SBAS, GLONASS, OMNISTAR, GALILEO, BEIDOU, QZSS
}
