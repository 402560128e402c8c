package welvavex.jssi.interfaces.totalstation.search;

/** Values in the order of the driver's SearchStateProxy. */
public enum SearchState {
	Searching, NotSearching
}
