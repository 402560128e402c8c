package welvavex.jssi.interfaces.totalstation.targets;

/** Values in the order of the driver's Welvavex360CheckIdModeProxy. */
public enum Welvavex360CheckIdMode {
	Search, SearchAndMeasure, Always
}
