package welvavex.jssi.interfaces.gnss.rtk;

/** Values in the order of the driver's RTKFeatureTypeProxy. */
public enum RTKFeatureType {
	XFill, SBAS
}
