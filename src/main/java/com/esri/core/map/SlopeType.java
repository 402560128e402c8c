package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;

/**
 * The slope type.
 * 
 */
public enum SlopeType {
	NONE(0), DEGREE(1), PERCENT_RISE(2), SCALED(3);

	private final int mCode;

	/**
	 * Initializes a new instance of <code>SlopeType</code>.
	 * 
	 * @param code
	 *            The number of the type.
	 */
	SlopeType(int code) {
		mCode = code;
	}

	/**
	 * Writes the numeric code under "slopeType", not the name, so DEGREE writes 1.
	 */
	public void toJson(JsonGenerator jg) {
		JsonUtil.setIntValue(jg, "slopeType", mCode);
	}

}
