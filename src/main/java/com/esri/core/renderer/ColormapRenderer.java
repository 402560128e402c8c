package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

/**
 * <p>
 * ColormapRenderer applies colors (in the form of a color map) from the
 * <code>Colormap</code> class to a raster layer, including the pixel values,
 * label for each pixel, and the color for each pixel.
 * </p>
 */
public class ColormapRenderer implements RasterRenderer {
	private static final String TYPE = "colormap";
	/**
	 * This may be null, in which case only the type is written.
	 */
	private Colormap mColormap;

	/**
	 * Empty constructor
	 */
	public ColormapRenderer() {
	}

	/**
	 * Constructor
	 * 
	 * @param colormap
	 *            colormap that holds a set of unique values, each unique value
	 *            contains pixel value, corresponding color and label
	 */
	public ColormapRenderer(Colormap colormap) {
		this.mColormap = colormap;
	}

	/**
	 * Returns the JSON representation of this object
	 * 
	 * @return the JSON representation of this object
	 */
	@Override
	public String toJson() {
		try {
		StringWriter writer = new StringWriter();
		JsonGenerator json = JsonUtil.getJsonGenerator(writer);
		json.writeStartObject();
		toJson(json);
		json.writeEndObject();
		json.close();
		return writer.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/** @exclude */
	protected void toJson(JsonGenerator json) {
		// The type and the colormap's values, colors and names are written at the same level of
		// one object.
		JsonUtil.setStringValue(json, "type", TYPE);
		if (mColormap != null) {
			mColormap.toJson(json);
		}
	}

	/**
	 * Get Colormap of the renderer.
	 * 
	 * 
	 * @return the Colormap of the renderer
	 */
	public Colormap getColormap() {
		return mColormap;
	}

	/**
	 * Set Colormap for the renderer.
	 * 
	 * @param colormap
	 *            a set of unique values to be applied to raster layer
	 */
	public void setColormap(Colormap colormap) {
		this.mColormap = colormap;
	}

}
