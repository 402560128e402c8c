/*
 * A geoprocessing parameter holding one double, sent as its String.valueOf text and read from a
 * JSON number. Equality compares bit patterns through doubleToLongBits, so NaN equals NaN while
 * 0.0 and -0.0 differ, as in Double.equals.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GPDouble extends GPParameter {
	private static final long serialVersionUID = 1L;

	private double value;

	public GPDouble(String name) {
		setParamName(name);
		dataType = "GPDouble";
	}

	public GPDouble() {
		this("");
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public String generateValueParams() {
		// For example, 2.5 becomes "2.5" and 3 becomes "3.0".
		return String.valueOf(value);
	}

	@Override
	public void fromJson(JsonParser jp) throws JsonParseException {
		try {
		// A whole number may come as an integer token such as 5.
		if (jp.getCurrentToken() == JsonToken.VALUE_NUMBER_FLOAT || jp.getCurrentToken() == JsonToken.VALUE_NUMBER_INT)
			this.value = jp.getDoubleValue();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(value);
		// Folds the 64-bit pattern into an int by XORing its high and low halves, the same scheme
		// Double.hashCode uses.
		result = prime * result + (int) (temp ^ (temp >>> 32));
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
		GPDouble other = (GPDouble) obj;
		if (Double.doubleToLongBits(value) != Double.doubleToLongBits(other.value))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "GPDouble [value=" + value + "]";
	}
}
