package com.esri.core.tasks.na;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents values set by the client for network attribute parameters.
 */
public class AttributeParameterValue {

	/**
	 * Creates a new AttributeParameterValue object.
	 */
	public AttributeParameterValue() {
	}

	/**
	 * Creates a new AttributeParameterValue object with specified attribute
	 * name, parameter name and parameter value.
	 * @param attrName
	 * @param paramName
	 * @param paramValue
	 */
	public AttributeParameterValue(String attrName, String paramName, String paramValue) {
		attributeName = attrName;
		parameterName = paramName;
		value = paramValue;
	}

	/**
	 * An identifier of the attribute whose parameter is being customized.
	 */
	private String attributeName;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attrName) {
		this.attributeName = attrName;
	}

	/**
	 * An identifier of the attribute parameter.
	 */
	private String parameterName;

	public String getParameterName() {
		return parameterName;
	}

	/**
	 * This setter writes the field that getParameterName reads. Callers must use this spelling,
	 * because no other setter for parameterName exists.
	 */
	public void setParamterName(String parmName) {
		this.parameterName = parmName;
	}

	/**
	 * The value of the parameter.
	 */
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns a new AttributeParameterValue object
	 * given JsonParser.
	 * @param parser
	 * @return a new AttributeParameterValue object.
	 */
	public static AttributeParameterValue fromJson(JsonParser parser) {
		try {
		// Returns null, not an empty object, when the parser is not positioned at an object start.
		if (!JsonUtil.isObjectStart(parser))
			return null;

		AttributeParameterValue apv = new AttributeParameterValue();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();

			// Step from the field name to its value so that getText reads the value and not the
			// key.
			parser.nextToken();
			if ("attributeName".equals(name))
				apv.attributeName = parser.getText();
			else if ("parameterName".equals(name))
				apv.parameterName = parser.getText();
			else if ("value".equals(name))
				apv.value = parser.getText();
			else {
				// skipChildren passes over a nested object or array so that the next nextToken
				// lands on the following field name. Any of the three known fields absent from the
				// JSON stays null.
				parser.skipChildren();
				continue;
			}
		}

		return apv;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields hash as 0, which keeps this consistent with equals. With all three fields
		// null the result is 1*31*31*31 = 29791.
		result = prime * result + ((attributeName == null) ? 0 : attributeName.hashCode());
		result = prime * result + ((parameterName == null) ? 0 : parameterName.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AttributeParameterValue other = (AttributeParameterValue) obj;
		// Each field is compared by value, and null matches only null.
		if (attributeName == null) {
			if (other.attributeName != null)
				return false;
		} else if (!attributeName.equals(other.attributeName))
			return false;
		if (parameterName == null) {
			if (other.parameterName != null)
				return false;
		} else if (!parameterName.equals(other.parameterName))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
}
