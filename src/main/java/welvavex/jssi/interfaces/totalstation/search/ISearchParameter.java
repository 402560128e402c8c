/*
 * Common supertype for search settings, each reporting its SearchParameterType.
 */
package welvavex.jssi.interfaces.totalstation.search;

public interface ISearchParameter
{

    public abstract SearchParameterType getSearchParameterType();
}
