package com.esri.core.renderer;

/**
 * 
 * MinMax Stretch Parameters.
 * 
 */
public final class StretchParameters$MinMaxStretchParameters extends StretchParameters {
	public StretchParameters$MinMaxStretchParameters() {
		// The type is fixed. No fields are added beyond the base ones.
		mType = StretchParameters.StretchType.MINIMUM_MAXIMUM;
	}

}
