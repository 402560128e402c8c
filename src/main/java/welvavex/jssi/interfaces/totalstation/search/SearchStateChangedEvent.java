/*
 * Event pairing the source object with a SearchState; there is no setter, so the state is fixed at
 * construction.
 */
package welvavex.jssi.interfaces.totalstation.search;

import java.util.EventObject;

public class SearchStateChangedEvent extends EventObject {
	private static final long serialVersionUID = 1;

	private SearchState searchState;

	public SearchStateChangedEvent(Object source, SearchState searchState) {
		super(source);
		this.searchState = searchState;
	}

	public SearchState getSearchState() {
		return searchState;
	}
}
