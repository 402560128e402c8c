package welvavex.jssi.interfaces.totalstation.targets;

/** Values in the order of the driver's Prism360DegreeTargetLockModeProxy. */
public enum Prism360DegreeTargetLockMode {
	Active, ShortRangeOptimization
}
