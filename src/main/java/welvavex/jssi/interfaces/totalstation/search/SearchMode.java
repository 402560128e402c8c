package welvavex.jssi.interfaces.totalstation.search;

/** Values in the order of the driver's SearchModeProxy. */
public enum SearchMode {
	TargetByTarget, CoarseAndFine
}
