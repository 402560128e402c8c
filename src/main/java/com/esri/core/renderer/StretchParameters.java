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
    protected StretchType mType = StretchType.NONE;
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
    public StretchType getType() {
	return mType;
    }

    /**
     * 
     * Types of Stretching used for RGB/Raster image.
     * 
     */
    public enum StretchType {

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

        StretchType(int code) {
            mCode = code;
        }

        /**
         * Writes the code, not the name. For example, PERCENT_CLIP gives "stretchType": 4.
         */
        void toJson(JsonGenerator jsonGenerator) {
            JsonUtil.setIntValue(jsonGenerator, "stretchType", mCode);
        }

    }

    /**
     * 
     * Clip Stretch Parameters. 
     * 
     */
    public static final class ClipStretchParameters extends StretchParameters {
        /**
         * The minimum clip value used for the PERCENT_CLIP method.
         */
        private double mMinClip = -1;
        /**
         * The maximum clip value used for the PERCENT_CLIP method.
         */
        private double mMaxClip = -1;

        public ClipStretchParameters() {
            // The type is fixed to PERCENT_CLIP. Only the two clip values are added on top of the base
            // fields.
            mType = StretchType.PERCENT_CLIP;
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

    /**
     * 
     * Histogram Stretch parameters.
     * 
     */
    public static final class HistogramStretchParamaeters extends StretchParameters {

        public HistogramStretchParamaeters() {

            // The type is fixed. No fields are added beyond the base ones.
            mType = StretchType.HISTOGRAM_EQUALIZATION;
        }
    }

    /**
     * 
     * MinMax Stretch Parameters.
     * 
     */
    public static final class MinMaxStretchParameters extends StretchParameters {
        public MinMaxStretchParameters() {
            // The type is fixed. No fields are added beyond the base ones.
            mType = StretchType.MINIMUM_MAXIMUM;
        }

    }

    /**
     * 
     * StdDev Stretch Parameters.
     * 
     */
    public static final class StdDevStretchParameters extends StretchParameters {
        /**
         * The standard deviation value used for the STANDARD_DEVIATION method.
         */

        private double mStdDev = 2;

        public StdDevStretchParameters() {
            // The type is fixed to STANDARD_DEVIATION. mStdDev starts at 2.
            mType = StretchType.STANDARD_DEVIATION;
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
}
