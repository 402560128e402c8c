/*
 * Search parameter holding a SearchView value that can be read and replaced.
 */
package welvavex.jssi.interfaces.totalstation.search;

public interface ISearchParameterView extends ISearchParameter
{

    public abstract SearchView getSearchView();

    public abstract void setSearchView(SearchView searchView);
}
