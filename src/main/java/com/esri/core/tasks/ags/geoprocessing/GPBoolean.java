/*
 * A geoprocessing parameter carrying one boolean, sent as "true" or "false" and read back from a
 * JSON boolean token. Its equality and hash code depend only on that value and the class, not on
 * the parameter name.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPBoolean extends GPParameter {
	private static final long serialVersionUID = 1L;

	private boolean value;

	public GPBoolean(String name) {
		setParamName(name);
		// dataType is inherited from GPParameter and marks this parameter as the boolean type.
		dataType = "GPBoolean";
	}

	public GPBoolean() {
		this("");
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	@Override
	public String generateValueParams() {
		return Boolean.toString(value);
	}

	@Override
	public void fromJson(JsonParser jp) throws JsonParseException {
		try {
		JsonToken curToken = jp.getCurrentToken();
		// Any other token type leaves the value unchanged, so a null or string token keeps false
		// or whatever was set before.
		if (curToken == JsonToken.VALUE_FALSE || curToken == JsonToken.VALUE_TRUE)
			value = jp.getBooleanValue();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the constants that Boolean.hashCode uses for true and false.
		result = prime * result + (value ? 1231 : 1237);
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
		GPBoolean other = (GPBoolean) obj;
		if (value != other.value)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "GPBoolean [value=" + value + "]";
	}
}
