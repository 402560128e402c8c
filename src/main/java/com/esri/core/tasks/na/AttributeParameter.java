package com.esri.core.tasks.na;

/**
 * This class represents a network attribute parameter.
 */
public class AttributeParameter {

	/**
	 * Gets the identifier of the attribute parameter.
	 * 
	 * @return the identifier of the attribute parameter.
	 */
	public String getName() {
		return mParameterName;
	}

	/**
	 * Gets the default value of the attribute parameter.
	 * 
	 * @return the default value of the attribute parameter.
	 */
	public Object getDefaultValue() {
		return mDefaultParameterValue;
	}

	private String mParameterName = null;
	private Object mDefaultParameterValue = null;

	/**
	 * Package-private, so only code in this package creates these. Both values are stored exactly
	 * as given, including null.
	 */
	AttributeParameter(String paramName, Object defaultValue) {
		mParameterName = paramName;
		mDefaultParameterValue = defaultValue;
	}
}
