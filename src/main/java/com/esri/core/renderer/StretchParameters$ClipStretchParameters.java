package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;

/**
 * 
 * Clip Stretch Parameters. 
 * 
 */
public final class StretchParameters$ClipStretchParameters extends StretchParameters {
	/**
	 * The minimum clip value used for the PERCENT_CLIP method.
	 */
	private double mMinClip = -1;
	/**
	 * The maximum clip value used for the PERCENT_CLIP method.
	 */
	private double mMaxClip = -1;

	public StretchParameters$ClipStretchParameters() {
		// The type is fixed to PERCENT_CLIP. Only the two clip values are added on top of the base
		// fields.
		mType = StretchParameters.StretchType.PERCENT_CLIP;
	}

	@Override
	void toJson(JsonGenerator jsonGenerator) {

		super.toJson(jsonGenerator);
		// Only strictly positive clip values are written. The default of -1 and a value of 0 both
		// leave the field out, so setMinClip(0) writes no "minClip".
		if (mMinClip > 0)
			JsonUtil.setDoubleValue(jsonGenerator, "minClip", mMinClip);
		if (mMaxClip > 0)
			JsonUtil.setDoubleValue(jsonGenerator, "maxClip", mMaxClip);

	}

	/**
	 * 
	 * @param minClip
	 */
	public void setMinClip(double minClip) {
		mMinClip = minClip;
	}

	public double getMinClip() {
		return mMinClip;
	}

	/**
	 * 
	 * @param maxClip
	 */
	public void setMaxClip(double maxClip) {
		mMaxClip=maxClip;
	}

	public double getMaxClip() {
		return mMaxClip;
	}
}
