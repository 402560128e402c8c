package welvavex.jssi.interfaces.totalstation.search;

/** Values in the order of the driver's SearchViewProxy. */
public enum SearchView {
	WideView, SmallView
}
