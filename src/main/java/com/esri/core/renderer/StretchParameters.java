package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;

/**
 * 
 * Stretch parameters for Raster. This is super class, it cannot be instantiated
 * directly.
 * 
 */
public abstract class StretchParameters {

    /**
     * Subclass constructors overwrite mType. Gamma starts at -1.
     */
    protected StretchParameters$StretchType mType = StretchParameters$StretchType.NONE;
    protected double mGamma = -1;

    public StretchParameters() {
	// Intentionally Empty
    }
    
    void toJson(JsonGenerator jsonGenerator)
    {
        // Writes "stretchType" and "gamma" into the enclosing object. Gamma is passed every time,
        // default included.
        mType.toJson(jsonGenerator);
        JsonUtil.setDoubleValue(jsonGenerator, "gamma", mGamma);
    }

    /**
     * Sets Gamma value.
     * 
     * @param gamma
     */
    public void setGamma(double gamma) {
	mGamma = gamma;
    }

    /**
     * Gets Gamma value.
     */
    public double getGamma() {
	return mGamma;
    }

    /**
     * Gets type of stretching operation performed on raster.
     */
    public StretchParameters$StretchType getType() {
	return mType;
    }

}
