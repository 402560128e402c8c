/*
 * Shared constants naming the search parameter kinds, each a distinct SearchParameterTypeGeneric
 * created once when the class loads.
 */
package welvavex.jssi.interfaces.totalstation.search;

public class SearchParameterType {

	public static SearchParameterTypeGeneric RelativeAngles;

	public static SearchParameterTypeGeneric HorizontalAngle;

	public static SearchParameterTypeGeneric AbsoluteAngles;

	public static SearchParameterTypeGeneric SearchMode;

	public static SearchParameterTypeGeneric SearchView;

	public static SearchParameterTypeGeneric TargetMode;

	static {
		// Neither this class nor its subclass overrides equals, so two constants are equal only
		// when they are the same instance.
		RelativeAngles = new SearchParameterTypeGeneric();
		HorizontalAngle = new SearchParameterTypeGeneric();
		AbsoluteAngles = new SearchParameterTypeGeneric();
		SearchMode = new SearchParameterTypeGeneric();
		SearchView = new SearchParameterTypeGeneric();
		TargetMode = new SearchParameterTypeGeneric();
	}
}
