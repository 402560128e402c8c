package welvavex.jssi.interfaces.totalstation.search;

/** Values in the order of the driver's TargetModeProxy. */
public enum TargetMode {
	Prism, Cateye, Foil
}
