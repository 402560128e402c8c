/*
 * Raster renderer that writes its settings as a JSON object of type "rgb", adding band ids when
 * any are set and then the stretch parameters' own fields. Band ids are copied on the way in and
 * on the way out, so callers never share the stored array.
 */
package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;
import java.util.Arrays;

import org.codehaus.jackson.JsonGenerator;

public class RGBRenderer implements RasterRenderer
{

    private static final String TYPE =  "rgb";
    private static final long serialVersionUID = -1034759416674605085L;

    /**
     * While null, no stretch fields are written.
     */
    private StretchParameters mStretchParameters = null;
    /**
     * Starts empty, so a new renderer writes no "bandIds" field.
     */
    private int[] mBandIds = new int[] {};

    /**
     * Sets Band Ids.
     * 
     * @param value
     */
    public void setBandIds(int[] value) {
	// Null is rejected, which keeps mBandIds non-null for getBandIds and toJson.
	if (value != null) {
	    mBandIds = Arrays.copyOf(value, value.length);
	} else {
	    throw new IllegalArgumentException("Input bandIds cannot be null.");
	}
    }

    /**
     * Gets Band Ids.
     */
    public int[] getBandIds() {
	return Arrays.copyOf(mBandIds, mBandIds.length);
    }

    /**
     * 
     * @return {@link StretchParameters}
     */
    public StretchParameters getStretchParameters() {
	return mStretchParameters;
    }

    /**
     * Sets StretchParameters
     * 
     * @param stretchParameters
     */
    public void setStretchParameters(StretchParameters stretchParameters) {
	this.mStretchParameters = stretchParameters;
    }

    @Override
    public String toJson() {

	StringWriter writer = new StringWriter();
	JsonGenerator g = JsonUtil.getJsonGenerator(writer);
	try {
	    g.writeStartObject();
	    toJson(g);
	    g.writeEndObject();
	    g.close();
	} catch (Exception e) {
	}

	// Returns whatever reached the writer, including when an exception was caught above.
	return writer.toString();
    }

    /**
     * Writes fields only; the public toJson opens and closes the surrounding object.
     */
    protected void toJson(JsonGenerator jsonGenerator) {

	JsonUtil.setStringValue(jsonGenerator, "type", TYPE);

	// With bandIds {0, 1, 2} a "bandIds" array is written; with an empty array the field is
	// omitted.
	if (mBandIds != null && mBandIds.length > 0) {
	    JsonUtil.setIntArrayValue(jsonGenerator, "bandIds", mBandIds);
	}

	if (mStretchParameters != null) {
	    // Adds "stretchType", "gamma" and any subclass fields at the same level as "type", not as
	    // a nested object.
	    mStretchParameters.toJson(jsonGenerator);
	}

    }
}
