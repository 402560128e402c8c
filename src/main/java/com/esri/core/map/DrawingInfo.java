package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.renderer.Renderer;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Contains layer specific drawing properties to support the two-dimensional
 * display of geographic features. This includes the parameters needed to create
 * the following aspects of a layer: <br>
 * 1. Rendering symbols<br>
 * 2. Labels<br>
 * 3. Drawing transparency<br>
 * 4. Scale symbols.<br>
 * <br>
 * A layer's drawing information is defined by its rendering, transparency,
 * labeling info, scale symbols and show labels properties.
 * 
 */
public class DrawingInfo implements Serializable {

	/**
	 * The same constants are used by fromJson and toJson, so both read and write identical keys.
	 */
	private static final String LABELING_INFO_FIELD = "labelingInfo";
	private static final String TRANSPARENCY_FIELD = "transparency";
	private static final String RENDERER_FIELD = "renderer";
	private static final String SCALE_SYMBOLS_FIELD = "scaleSymbols";
	private static final String SHOW_LABELS_FIELD = "showLabels";

	private static final long serialVersionUID = 1L;

	Renderer renderer;
	int transparency;
	LabelingInfo[] labelingInfos;
	boolean scaleSymbols;
	boolean showLabels;

	/**
	 * Constructs draw info with a renderer and transparency.
	 * 
	 * @param renderer
	 *            A renderer used for drawing
	 * @param trans
	 *            A transparency used for drawing
	 */
	public DrawingInfo(Renderer renderer, int trans) {
		this.renderer = renderer;
		this.transparency = trans;
	}

	/**
	 * Leaves the renderer and labeling infos null, transparency 0, and both flags false.
	 */
	public DrawingInfo() {
	}

	/**
	 * Gets the renderer defined for the map layer.
	 * 
	 * @return a renderer for drawing.
	 */
	public Renderer getRenderer() {
		return renderer;
	}

	/**
	 * Sets the renderer defined for the map layer.
	 * 
	 * @param renderer
	 *            A renderer for drawing
	 */
	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Gets the drawing transparency for the layer.
	 * 
	 * @return the drawing layer's transparency value.
	 */
	public int getTransparency() {
		return transparency;
	}

	/**
	 * Sets the drawing transparency for the layer.
	 * 
	 * @param trans
	 *            the drawing layer's transparency value.
	 */
	public void setTransparency(int trans) {
		transparency = trans;
	}

	/**
	 * Gets the defined labeling information for the layer. Returns null
	 * if none is set.
	 * 
	 * @return array of LabelInfo objects for drawing.
	 */
	public LabelingInfo[] getLabelingInfo() {
		return labelingInfos;
	}

	/**
	 * Sets the labeling information for the layer.
	 * 
	 * @param infos array of LabelInfo objects for drawing.
	 */

	public void setLabelingInfo(LabelingInfo[] infos) {
		labelingInfos = infos;
	}

	/**
	 * Get a value indicating whether symbols are scaled. When true, symbols in
	 * this layer are displayed at real world size. When false, symbols are
	 * displayed with the same size at all scales.
	 */
	public boolean getScaleSymbols() {
		return scaleSymbols;
	}

	/**
	 * Set a value indicating whether symbols are scaled. When true, symbols in
	 * this layer are displayed at real world size. When false, symbols are
	 * displayed with the same size at all scales.
	 */
	public void setScaleSymbols(boolean scaleSymbols) {
		this.scaleSymbols = scaleSymbols;
	}

	/**
	 * Get a value indicating whether labels are displayed for this layer.
	 */
	public boolean getShowLabels() {
		return showLabels;
	}

	/**
	 * Set a value indicating whether labels are displayed for this layer.
	 */
	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	/**
	 * Returns null unless the parser is on an object start. Unknown keys are skipped with
	 * skipChildren.
	 */
	public static DrawingInfo fromJson(JsonParser parser)
			throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		JsonToken token = parser.getCurrentToken();
		if (token != JsonToken.START_OBJECT)
			return null;
		DrawingInfo info = new DrawingInfo();
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String currentname = parser.getCurrentName();

			parser.nextToken();
			if (RENDERER_FIELD.equals(currentname)) {
				info.renderer = JsonUtil.parseFeatureRenderer(parser);
			} else if (TRANSPARENCY_FIELD.equals(currentname)) {
				// Parsed as a double and then truncated, so "12.7" becomes 12 and "-0.5" becomes
				// 0. Text that is not a number throws NumberFormatException.
				info.transparency = (int) Double.parseDouble(parser.getText());
			} else if (LABELING_INFO_FIELD.equals(currentname)) {
				ArrayList<LabelingInfo> labelingInfos = new ArrayList<LabelingInfo>();
				token = parser.getCurrentToken();
				// If the value is not an array, for example JSON null, the result is an empty
				// array rather than null.
				if (token == JsonToken.START_ARRAY) {
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						labelingInfos.add(LabelingInfo.fromJson(parser));
					}
				}
				info.labelingInfos = labelingInfos.toArray(new LabelingInfo[0]);
			} else if (SCALE_SYMBOLS_FIELD.equals(currentname)) {
				// getBooleanValue requires a JSON true or false token.
				info.scaleSymbols = parser.getBooleanValue();
			} else if (SHOW_LABELS_FIELD.equals(currentname)) {
				info.showLabels = parser.getBooleanValue();
			} else {
				parser.skipChildren();
			}
		}
		return info;
	}

	public String toJson() {
		try {
		StringWriter writer = new StringWriter();
		JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);

		jsonGen.writeStartObject();
		if (renderer != null) {
			jsonGen.writeFieldName(RENDERER_FIELD);
			// The renderer's JSON is embedded raw, so it must already be a complete JSON value.
			jsonGen.writeRawValue(renderer.toJson());
		}
		// Transparency and both flags are always written, even at their defaults of 0 and false.
		// The renderer and labeling infos are written only when non-null.
		jsonGen.writeNumberField(TRANSPARENCY_FIELD, transparency);
		jsonGen.writeBooleanField(SCALE_SYMBOLS_FIELD, scaleSymbols);
		jsonGen.writeBooleanField(SHOW_LABELS_FIELD, showLabels);
		if(labelingInfos != null){
			jsonGen.writeFieldName(LABELING_INFO_FIELD);
			jsonGen.writeStartArray();
			for (LabelingInfo labelingInfo : labelingInfos) {
				jsonGen.writeRawValue(labelingInfo.toJson());
			}
			jsonGen.writeEndArray();
		}
		jsonGen.writeEndObject();
		jsonGen.close();
		return writer.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		// Lists at most the first five labeling infos, so a layer with 8 shows entries 0 to 4.
		int size = 5;
		return "DrawingInfo [renderer=" + renderer + ", transparency="
				+ transparency + ", labelingInfos="
				+ ((labelingInfos != null)? Arrays.asList(labelingInfos).subList(0, Math.min(labelingInfos.length, size)) : null) + ", scaleSymbols=" + scaleSymbols
				+ ", showLabels=" + showLabels + "]";
	}
}
