package welvavex.jssi.interfaces.totalstation.targets;

/** Values in the order of the driver's WorkingModeProxy. */
public enum WorkingMode {
	Manual, Searchlock, Autolock
}
