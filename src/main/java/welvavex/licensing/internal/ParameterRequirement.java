/*
 * Three levels that say how strongly a parameter is required.
 */
package welvavex.licensing.internal;

public enum ParameterRequirement {

	

	REQUIRED,

	

	RECOMMENDED,

	

	OPTIONAL
}
