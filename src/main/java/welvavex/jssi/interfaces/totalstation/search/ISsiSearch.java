/*
 * Contract for a search driven by one ISearchParameter. Callers check isParameterSupported or
 * isTargetSupported, fetch a parameter by type, and start search directly or through beginSearch
 * with an AsyncCallback. State changes go to ISearchStateChangedListener instances, and
 * cancelSearch or beginCancelSearch stops a running search.
 */
package welvavex.jssi.interfaces.totalstation.search;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.totalstation.targets.ITarget;

public interface ISsiSearch extends ISsiInterface {
	public abstract SearchState getSearchState();
	public abstract ISearchParameter getParameter(SearchParameterType parameterType);
	public abstract boolean isParameterSupported(SearchParameterType parameterType);
	public abstract boolean isTargetSupported(ITarget target);
	public abstract Collection listSupportedParameters();
	public abstract void addSearchStateChangedListener(ISearchStateChangedListener listener);
	public abstract void beginCancelSearch(AsyncCallback callback);
	public abstract void beginSearch(ISearchParameter searchParameter, AsyncCallback callback);
	public abstract void cancelSearch();
	public abstract void removeSearchStateChangedListener(ISearchStateChangedListener listener);
	public abstract void search(ISearchParameter searchParameter);
}
