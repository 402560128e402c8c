/*
 * A geoprocessing parameter holding a date, exchanged as milliseconds since the epoch.
 * generateValueParams writes that number and fromJson reads it back from an integer token.
 * Equality and hash code depend only on the date.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;

import java.util.Date;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPDate extends GPParameter {
	private static final long serialVersionUID = 1L;

	private Date value;

	public GPDate(String name) {
		setParamName(name);
		dataType = "GPDate";
	}

	public GPDate() {
		this("");
	}

	public Date getValue() {
		return value;
	}

	public void setValue(Date value) {
		this.value = value;
	}

	@Override
	public String generateValueParams() {
		// A value must be set first, since getTime is called on it; for example, a date one second
		// after the epoch is sent as "1000".
		return String.valueOf(value.getTime());
	}

	@Override
	public void fromJson(JsonParser jp) throws JsonParseException {
		try {
		// Only integer tokens are read; a string or float token leaves the current date untouched.
		if (jp.getCurrentToken() == JsonToken.VALUE_NUMBER_INT)
			this.value = new Date(jp.getLongValue());
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		GPDate other = (GPDate) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "GPDate [value=" + value + "]";
	}
}
