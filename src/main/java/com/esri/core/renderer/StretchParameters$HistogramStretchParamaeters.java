package com.esri.core.renderer;

/**
 * 
 * Histogram Stretch parameters.
 * 
 */
public final class StretchParameters$HistogramStretchParamaeters extends StretchParameters {

	public StretchParameters$HistogramStretchParamaeters() {

		// The type is fixed. No fields are added beyond the base ones.
		mType = StretchParameters.StretchType.HISTOGRAM_EQUALIZATION;
	}
}
