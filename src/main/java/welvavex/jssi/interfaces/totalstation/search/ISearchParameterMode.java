/*
 * Search parameter holding a SearchMode value that can be read and replaced.
 */
package welvavex.jssi.interfaces.totalstation.search;

public interface ISearchParameterMode extends ISearchParameter
{

    public abstract SearchMode getSearchMode();

    public abstract void setSearchMode(SearchMode searchMode);
}
