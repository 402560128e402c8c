/*
 * Holds a named numeric range with a minimum and a maximum, read from a two-number JSON array and
 * compared by value. Instances come either from the three-argument constructor or from fromJson,
 * and fromJson leaves the name unset. hashCode and equals extend the Domain comparison with both
 * bounds.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Field domain that contains a range for a field.
 * 
 */
public class RangeDomain extends Domain {

	private static final long serialVersionUID = 1L;
	private double minValue;
	private double maxValue;

	public RangeDomain(String domainName, double minValue, double maxValue) {
		this.domainName = domainName;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public RangeDomain() {
	}

	public double getMinValue() {
		return minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	@Override
	public String toString() {
		return "RangeDomain: [ domainName:" + domainName + ", minValue:" + minValue + ", maxValue:" + maxValue + " ]";
	}

	/**
	 * The parser must already sit on the array's opening bracket, otherwise null is returned. Each
	 * loop pass reads two numbers, so [0, 255] gives min 0 and max 255, and a longer array such as
	 * [1, 2, 3, 4] keeps only its last pair.
	 */
	public static RangeDomain fromJson(JsonParser jp) throws JsonParseException { try {
		RangeDomain rangeDomain = new RangeDomain();
		if (jp.getCurrentToken() != JsonToken.START_ARRAY)
			return null;

		while (jp.nextToken() != JsonToken.END_ARRAY) {
			rangeDomain.minValue = jp.getDoubleValue();
			jp.nextToken();
			rangeDomain.maxValue = jp.getDoubleValue();
		}

		return rangeDomain;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		long temp;
		// Each bound's 64-bit pattern is folded to 32 bits by XORing its high and low halves, the
		// same mix Double.hashCode uses.
		temp = Double.doubleToLongBits(maxValue);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(minValue);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))	return false;
		if (getClass() != obj.getClass())
			return false;
		RangeDomain other = (RangeDomain) obj;
		// Bit patterns are compared instead of using ==, so NaN matches NaN while 0.0 and -0.0
		// differ, in step with hashCode.
		if (Double.doubleToLongBits(maxValue) != Double.doubleToLongBits(other.maxValue))
			return false;
		if (Double.doubleToLongBits(minValue) != Double
				.doubleToLongBits(other.minValue))
			return false;
		return true;
	}
}
