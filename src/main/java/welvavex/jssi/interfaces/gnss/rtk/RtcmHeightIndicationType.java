package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's RtcmHeightIndicationTypeProxy. */
public enum RtcmHeightIndicationType {
	Geometric, LocalPhysical, WGS84Physical, UnknownGeoid
}
