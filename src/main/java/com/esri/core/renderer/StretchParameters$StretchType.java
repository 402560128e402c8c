package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;

/**
 * 
 * Types of Stretching used for RGB/Raster image.
 * 
 */
public enum StretchParameters$StretchType {

	/**
	 * The numeric codes are what get serialised, so they must stay stable. Reordering the
	 * constants does not change them.
	 */
	NONE(0),
	MINIMUM_MAXIMUM(1),
	STANDARD_DEVIATION(2),
	HISTOGRAM_EQUALIZATION(3),
	PERCENT_CLIP(4);

	private int mCode;

	StretchParameters$StretchType(int code) {
		mCode = code;
	}

	/**
	 * Writes the code, not the name. For example, PERCENT_CLIP gives "stretchType": 4.
	 */
	void toJson(JsonGenerator jsonGenerator) {
		JsonUtil.setIntValue(jsonGenerator, "stretchType", mCode);
	}

}
