package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;

/**
 * 
 * StdDev Stretch Parameters.
 * 
 */
public final class StretchParameters$StdDevStretchParameters extends StretchParameters {
	/**
	 * The standard deviation value used for the STANDARD_DEVIATION method.
	 */

	private double mStdDev = 2;

	public StretchParameters$StdDevStretchParameters() {
		// The type is fixed to STANDARD_DEVIATION. mStdDev starts at 2.
		mType = StretchParameters.StretchType.STANDARD_DEVIATION;
	}

	@Override
	void toJson(JsonGenerator jsonGenerator) {
		super.toJson(jsonGenerator);

		// "stdDev" is written every time, even when still at the default of 2.
		JsonUtil.setDoubleValue(jsonGenerator, "stdDev", mStdDev);
	}

	/**
	 * 
	 * @param stdDev
	 */
	public void setStdDev(double stdDev) {
		mStdDev = stdDev;
	}

	public double getStdDev() {
		return mStdDev;
	}
}
