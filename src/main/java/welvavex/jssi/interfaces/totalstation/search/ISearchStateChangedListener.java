/*
 * Callback receiving SearchStateChangedEvent notifications that carry the reported SearchState.
 */
package welvavex.jssi.interfaces.totalstation.search;

public interface ISearchStateChangedListener
{

    public abstract void searchStateChanged(SearchStateChangedEvent event);
}
