/*
 * Maps each normalization choice to its wire string; getValue and toString both return that
 * string, and fromString turns it back, falling back to None for null or any unrecognized text.
 */
package com.esri.core.renderer;

public enum NormalizationType {
	None(""),
	ByField("esriNormalizeByField"),
	ByLog("esriNormalizeByLog"),
	ByPercentOfTotal("esriNormalizeByPercentOfTotal");

	String _value;

	NormalizationType(String value) {
		_value = value;
	}

	public String getValue() {
		return _value;
	}

	@Override
	public String toString() {
		return _value;
	}

	/**
	 * fromString("esriNormalizeByLog") returns ByLog. fromString(null) or fromString("x") matches
	 * no constant's equals and returns None.
	 */
	public static NormalizationType fromString(String normalizationType) {
		NormalizationType result = NormalizationType.None;
		if ("esriNormalizeByField".equals(normalizationType)) result = NormalizationType.ByField;
		else if ("esriNormalizeByLog".equals(normalizationType)) result = NormalizationType.ByLog;
		else if ("esriNormalizeByPercentOfTotal".equals(normalizationType)) result = NormalizationType.ByPercentOfTotal;
		return result;
	}
}
