package welvavex.jssi.interfaces.gnss.satellites;

/** Values in the order of the driver's SatelliteMaskParameterTypeProxy. */
public enum SatelliteMaskParameterType {
	MinElevation, TrackGLONASS, TrackGalileo, TrackBeiDou, TrackQZSS, TrackL2C, TrackL5, TrackGPS
}
