/*
 * Concrete subclass created for each SearchParameterType constant; it adds nothing.
 */
package welvavex.jssi.interfaces.totalstation.search;

public class SearchParameterTypeGeneric extends SearchParameterType {
}
