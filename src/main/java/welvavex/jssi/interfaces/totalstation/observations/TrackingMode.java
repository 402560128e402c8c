package welvavex.jssi.interfaces.totalstation.observations;

/** Values in the order of the driver's TrackingModeProxy. */
public enum TrackingMode {
	Normal, TenHz, TwentyHz
}
