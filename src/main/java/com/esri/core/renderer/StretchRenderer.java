/*
 * Raster renderer that writes a JSON object of type "stretch", followed, when set, by the stretch
 * parameters' fields (stretchType, gamma and any subclass extras) at the same level.
 */
package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

/**
 * Stretch Raster Renderer
 * 
 */
public class StretchRenderer implements RasterRenderer {

	private static final String TYPE = "stretch";
	private static final long serialVersionUID = 1L;

	/**
	 * Null by default; then only "type" is written.
	 */
	private StretchParameters mStretchParameters;

	/**
	 * Sets StretchParameters
	 * 
	 * @param stretchParameters
	 */
	public void setStretchParameters(StretchParameters stretchParameters) {
		mStretchParameters = stretchParameters;
	}

	/**
	 * 
	 * @return {@link StretchParameters}
	 */
	public StretchParameters getStretchParameters() {
		return mStretchParameters;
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
		// The writer's content is returned even if an exception was caught partway through
		// writing.
		return writer.toString();

	}

	/**
	 * Writes fields only; the public toJson wraps them in braces.
	 */
	protected void toJson(JsonGenerator jsonGenerator) {

		JsonUtil.setStringValue(jsonGenerator, "type", TYPE);
		if (mStretchParameters != null) {
			mStretchParameters.toJson(jsonGenerator);
		}

	}
}
