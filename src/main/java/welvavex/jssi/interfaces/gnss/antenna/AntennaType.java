package welvavex.jssi.interfaces.gnss.antenna;

/** Values in the order of the driver's AntennaTypeProxy. */
public enum AntennaType {
	Internal, External
}
