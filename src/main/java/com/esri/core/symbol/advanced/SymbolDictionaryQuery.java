package com.esri.core.symbol.advanced;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the keywords and filters of a symbol dictionary query.
 * 
 * @see SymbolDictionaryFilter
 */
@Deprecated
public class SymbolDictionaryQuery {

	/**
	 * Keeps keywords and filters in the order added. Duplicates are allowed.
	 */
	private ArrayList<SymbolDictionaryFilter> mFilters = new ArrayList<SymbolDictionaryFilter>();
	private ArrayList<String> mKeywords = new ArrayList<String>();

	/**
	 * creates a new instance of the SymbolDictionaryQuery object.
	 */
	public SymbolDictionaryQuery() {
	}

	/**
	 * Add a symbol filter to the query.
	 * 
	 * @param filter
	 *            to add to the query.
	 */
	public void addFilter(SymbolDictionaryFilter filter) {
		// A filter with no name is dropped without notice.
		if (filter != null && filter.getName() != null)
			mFilters.add(filter);
	}

	/**
	 * Associate a keyword to the query.
	 * 
	 * @param keyword
	 *            to add to the query.
	 */
	public void addKeyword(String keyword) {
		if (keyword != null)
			mKeywords.add(keyword);
	}

	/**
	 * Removes all entries of keywords and filters from the query.
	 */
	public void clear() {
		mFilters.clear();
		mKeywords.clear();
	}

	/**
	 * Get the list of filters in the query.
	 * 
	 * @return a list of symbol dictionary filters.
	 */
	public List<SymbolDictionaryFilter> getFilters() {
		// Returns a copy, so changing the returned list does not alter the query.
		return new ArrayList<SymbolDictionaryFilter>(mFilters);
	}

	/**
	 * Get the list of keywords in the query.
	 * 
	 * @return a list of keywords.
	 */
	public List<String> getKeywords() {
		return new ArrayList<String>(mKeywords);
	}

	/**
	 * Remove a filter from the query.
	 * 
	 * @param filter
	 *            to remove from the query.
	 */
	public void removeFilter(SymbolDictionaryFilter filter) {
		// Removes only the first equal element. If duplicates exist, the other copies remain.
		mFilters.remove(filter);
	}

	/**
	 * Remove a keyword from the query.
	 * 
	 * @param keyword
	 *            to remove from the query.
	 */
	public void removeKeyword(String keyword) {
		mKeywords.remove(keyword);
	}

}
