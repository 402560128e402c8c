/*
 * Shared base for fill symbols that keeps an ARGB fill color, fully transparent by default, and an
 * outline line symbol, black and 1 wide by default. Subclasses open the JSON object and call
 * toJson(generator) to add the color and outline fields. fromJson chooses the subclass by finding
 * a type marker in the raw text. equals and hashCode use the same two fields.
 */
package com.esri.core.symbol;

import android.graphics.Color;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public abstract class FillSymbol implements Symbol {

	private static final long serialVersionUID = 1L;

	int color = Color.argb(0, 0, 0, 0);
	LineSymbol outline = new SimpleLineSymbol(Color.BLACK, 1.0f);

	public FillSymbol() {

	}

	public FillSymbol(JsonNode node) {
		// A missing color gives 0, fully transparent; without an outline field the default black
		// outline stays.
		color = JsonUtil.getColorValue(node, "color", 0);
		JsonNode outlineNode = node.get("outline");
		if (outlineNode != null) {
			outline = new SimpleLineSymbol(outlineNode);
		}

	}

	public int getColor() {
		return color;
	}

	/**
	 * Set symbol color.
	 */
	public FillSymbol setColor(int color) {
		this.color = color;
		return this;
	}

	public int getAlpha() {
		return Color.alpha(color);
	}

	/**
	 * Set symbol alpha.
	 */
	public FillSymbol setAlpha(int alpha) {
		// Replaces the top byte only, e.g. color 0xFF336699 with alpha 128 gives 0x80336699; only
		// the low 8 bits of alpha survive the shift.
		this.color = (color & 0x00ffffff) | (alpha << 24);
		return this;
	}

	public LineSymbol getOutline() {
		return outline;
	}

	/**
	 * Set fill symbol outline line symbol.
	 */
	public FillSymbol setOutline(LineSymbol outline) {
		this.outline = outline;
		return this;
	}

	void toJson(JsonGenerator jsonGenerator) throws IOException { try {
		JsonUtil.setColorValue(jsonGenerator, "color", color);

		if (outline != null) {
			jsonGenerator.writeFieldName("outline");
			// writeRaw bypasses the generator's value handling, so the colon after the field name
			// has to be written by hand.
			jsonGenerator.writeRaw(':');
			jsonGenerator.writeRaw(outline.toJson());
		}
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	public static FillSymbol fromJson(String json) throws IOException {
		FillSymbol symbol = null;

		if (json != null && !json.isEmpty()) {
			ObjectMapper mapper = new ObjectMapper();
			JsonParser jsonParser = mapper.getJsonFactory().createJsonParser(
					json);
			JsonNode node = jsonParser.readValueAsTree();

			// Markers are searched anywhere in the text and esriSFS is checked first; null, empty
			// or unmatched input returns null.
			if (json.contains("esriSFS"))
				symbol = new SimpleFillSymbol(node);
			else if (json.contains("esriPFS"))
				symbol = new PictureFillSymbol(node);
		}

		return symbol;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + color;
		result = prime * result + ((outline == null) ? 0 : outline.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so two different fill subclasses with equal color and
		// outline are never equal.
		if (getClass() != obj.getClass())
			return false;
		FillSymbol other = (FillSymbol) obj;
		if (color != other.color)
			return false;
		if (outline == null) {
			if (other.outline != null)
				return false;
		} else if (!outline.equals(other.outline))
			return false;
		return true;
	}
}
