package welvavex.jssi.interfaces.totalstation.targets;

/** Values in the order of the driver's WelvavexMultiTrackCheckIdModeProxy. */
public enum WelvavexMultiTrackCheckIdMode {
	Active, SemiActive
}
