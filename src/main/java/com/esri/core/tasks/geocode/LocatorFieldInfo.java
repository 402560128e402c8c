package com.esri.core.tasks.geocode;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Information about a locator field, such as the name, type, alias,
 * and whether or not that field is required.
 */
public class LocatorFieldInfo {

	private String alias;
	private String name;
	private boolean required;
	private String type;

	/**
	 * Gets the name of the field.
	 * 
	 * @return The name of the field.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the alias of the field.
	 * 
	 * @return The alias of the field.
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * Gets a boolean value indicating whether or not this field is required.
	 * 
	 * @return a boolean value indicating whether or not this field is required.
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Gets the field type.
	 * 
	 * @return The field type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Reads one field object. The parser must be on the object's start, or EsriServiceException is
	 * thrown. Keys that are absent leave name, alias and type null and required false. A repeated
	 * key keeps its last value.
	 */
	static LocatorFieldInfo fromJson(JsonParser parser)
			throws JsonParseException {
		try {
		LocatorFieldInfo ret = new LocatorFieldInfo();
		if (!JsonUtil.isObjectStart(parser))
			throw new EsriServiceException(
					"This response cannot be parsed.");
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String fieldname = parser.getCurrentName();
			// Advance from the key to its value. For unknown keys, skipChildren consumes a nested
			// object or array whole, so the loop stays at this object's level.
			parser.nextToken();
			if ("name".equals(fieldname))
				ret.name = parser.getText();
			else if ("alias".equals(fieldname))
				ret.alias = parser.getText();
			else if ("required".equals(fieldname))
				ret.required = parser.getBooleanValue();
			else if ("type".equals(fieldname))
				ret.type = parser.getText();
			else
				parser.skipChildren();
		}
		return ret;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		return "LocatorFieldInfo [alias=" + alias + ", name=" + name
				+ ", required=" + required + ", type=" + type + "]";
	}

	void setName(String name) {
		this.name = name;
	}

	void setAlias(String alias) {
		this.alias = alias;
	}

	void setRequired(boolean required) {
		this.required = required;
	}

	void setType(String type) {
		this.type = type;
	}
}
