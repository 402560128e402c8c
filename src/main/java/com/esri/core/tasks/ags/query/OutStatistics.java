/*
 * Describes one output statistic of a query: which aggregate to compute, on which field, and under
 * what output name. toJson() writes the parts that are set as one JSON object, skips a part that
 * is null or that ArrayUtil.isEmptyString reports empty, and returns null when all three are
 * unset. equals and hashCode both use all three fields, so two instances with the same type and
 * names are interchangeable in sets and maps.
 */
package com.esri.core.tasks.ags.query;

import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class OutStatistics {

	/**
	 * Specifies the statistic type.
	 */
	public enum Type {
		COUNT, SUM, MIN, MAX, AVG, STDDEV, VAR
	}

	Type type;
	String onStatisticField;
	String outStatisticFieldName;

	public OutStatistics(Type type, String onStatisticField, String outStatisticFieldName) {
		this.type = type;
		this.onStatisticField = onStatisticField;
		this.outStatisticFieldName = outStatisticFieldName;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getOnStatisticField() {
		return onStatisticField;
	}

	public void setOnStatisticField(String onStatisticField) {
		this.onStatisticField = onStatisticField;
	}

	public String getOutStatisticFieldName() {
		return outStatisticFieldName;
	}

	public void setOutStatisticFieldName(String outStatisticFieldName) {
		this.outStatisticFieldName = outStatisticFieldName;
	}

	/**
	 * True only when all three parts are unset; a statistic with just a type, say COUNT with no
	 * field names, is not empty and still serialises.
	 */
	public boolean isEmpty() {
		if (type == null && ArrayUtil.isEmptyString(onStatisticField) && ArrayUtil.isEmptyString(outStatisticFieldName))
			return true;

		return false;
	}

	public String toJson() {
		if (isEmpty())
			return null;

		StringWriter writer = new StringWriter();
		try {
			JsonGenerator encoder = JsonUtil.getJsonGenerator(writer);
			encoder.writeStartObject();
			if (type != null) {
				// The JSON value is the lower-cased constant name, so STDDEV is written as
				// "stddev".
				encoder.writeStringField("statisticType", type.toString().toLowerCase());
			}
			if (!ArrayUtil.isEmptyString(onStatisticField)) {
				encoder.writeStringField("onStatisticField", onStatisticField);
			}
			if (!ArrayUtil.isEmptyString(outStatisticFieldName)) {
				encoder.writeStringField("outStatisticFieldName", outStatisticFieldName);
			}
			encoder.writeEndObject();
			// Closing flushes the generator's buffered output into the writer; without it
			// toString() could return an incomplete object.
			encoder.close();
		} catch (JsonGenerationException e) {
			// Errors are printed and not rethrown, so the method then returns whatever text the
			// writer already holds.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Fields are folded in a fixed order with multiplier 31, and a null field contributes 0,
		// matching the null handling in equals.
		result = prime * result + ((onStatisticField == null) ? 0 : onStatisticField.hashCode());
		result = prime * result + ((outStatisticFieldName == null) ? 0 : outStatisticFieldName.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so an instance of a subclass never equals a plain
		// OutStatistics.
		if (getClass() != obj.getClass())
			return false;
		OutStatistics other = (OutStatistics) obj;
		if (onStatisticField == null) {
			if (other.onStatisticField != null)
				return false;
		} else if (!onStatisticField.equals(other.onStatisticField))
			return false;
		if (outStatisticFieldName == null) {
			if (other.outStatisticFieldName != null)
				return false;
		} else if (!outStatisticFieldName.equals(other.outStatisticFieldName))
			return false;
		// Enum constants are compared by identity, which also covers both types being null.
		if (type != other.type)
			return false;
		return true;
	}
}
