/*
 * Contract for a search over several targets at once. Callers ask which SearchParameterType values
 * are supported and fetch an ISearchParameter for each type. They then run search with a raw
 * Collection, either blocking or through beginSearch with an AsyncCallback. Progress, state
 * changes and resulting observations reach registered listeners, which are added and removed in
 * matching pairs. Cancellation likewise has a blocking form and a callback form.
 */
package welvavex.jssi.interfaces.totalstation.search;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;
import welvavex.jssi.interfaces.totalstation.observations.ISearchObservationsListener;

public interface ISsiMultiTargetSearch extends ISsiInterface {
	public abstract ISearchParameter getParameter(SearchParameterType type);
	public abstract SearchState getSearchState();
	public abstract boolean isSearchParameterSupported(SearchParameterType type);
	public abstract Collection listSupportedSearchParameterTypes();
	public abstract void addSearchObservationsListener(ISearchObservationsListener listener);
	public abstract void addSearchProgressListener(ISearchProgressListener listener);
	public abstract void addSearchStateChangedListener(ISearchStateChangedListener listener);
	public abstract void beginCancelSearch(AsyncCallback callback);
	public abstract void beginSearch(Collection collection, AsyncCallback callback);
	public abstract void cancelSearch();
	public abstract void removeSearchObservationsListener(ISearchObservationsListener listener);
	public abstract void removeSearchProgressListener(ISearchProgressListener listener);
	public abstract void removeSearchStateChangedListener(ISearchStateChangedListener listener);
	public abstract void search(Collection collection);
}
