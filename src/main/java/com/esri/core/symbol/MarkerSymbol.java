/*
 * Shared base for marker symbols, holding rotation angle, width, height and X/Y offsets, all
 * starting at 0. Subclasses fill these from another marker, from JSON or through the chained
 * setters, and call toJson(generator) to add them to the object they open. fromJson reads a JSON
 * string into a tree once and then picks the simple marker, picture marker or text subclass by a
 * type marker found in the text. equals and hashCode compare the five geometry fields by their
 * float bits.
 */
package com.esri.core.symbol;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public abstract class MarkerSymbol implements Symbol {

	private static final long serialVersionUID = 1L;

	float angle = 0f;
	float width;
	float height;
	float offsetX;
	float offsetY;
	/**
	 * Starts at 255 and takes no part in the copy constructor, the JSON methods, equals or
	 * hashCode.
	 */
	int alpha = 255;

	public MarkerSymbol() {
	}

	public MarkerSymbol(MarkerSymbol markerSymbol) {
		if (markerSymbol == null)
			throw new IllegalArgumentException(
					"The MarkerSymbol object is null.");

		// Copies the five geometry fields only; alpha of the new marker keeps its initial 255.
		this.angle = markerSymbol.angle;
		this.height = markerSymbol.height;
		this.width = markerSymbol.width;
		this.offsetX = markerSymbol.offsetX;
		this.offsetY = markerSymbol.offsetY;
	}

	public MarkerSymbol(JsonNode node) {
		if (node == null)
			throw new IllegalArgumentException("The JsonNode object is null.");

		// Each missing field falls back to the current value, which is 0 at this point, so a node
		// with only "angle": 45 gives angle 45 and everything else 0.
		this.offsetX = JsonUtil.getFloatValue(node, "xoffset", this.offsetX);
		this.offsetY = JsonUtil.getFloatValue(node, "yoffset", this.offsetY);
		this.width = JsonUtil.getFloatValue(node, "width", this.width);
		this.height = JsonUtil.getFloatValue(node, "height", this.height);
		this.angle = JsonUtil.getFloatValue(node, "angle", this.angle);
	}

	public float getAngle() {
		return angle;
	}

	/**
	 * Set marker symbol angle.
	 */
	public MarkerSymbol setAngle(float angle) {
		this.angle = angle;
		return this;
	}

	public float getWidth() {
		return width;
	}

	/**
	 * Protected, unlike the other setters, so only subclasses and this package can change the
	 * size; it does not return this for chaining.
	 */
	protected void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	protected void setHeight(float height) {
		this.height = height;
	}

	public float getOffsetX() {
		return offsetX;
	}

	/**
	 * Set marker symbol X offset.
	 */
	public MarkerSymbol setOffsetX(float offsetX) {
		this.offsetX = offsetX;
		return this;
	}

	public float getOffsetY() {
		return offsetY;
	}

	/**
	 * Set marker symbol Y offset.
	 */
	public MarkerSymbol setOffsetY(float offsetY) {
		this.offsetY = offsetY;
		return this;
	}

	void toJson(JsonGenerator jsonGenerator) {
		JsonUtil.setFloatValue(jsonGenerator, "xoffset", offsetX);
		JsonUtil.setFloatValue(jsonGenerator, "yoffset", offsetY);
		JsonUtil.setFloatValue(jsonGenerator, "width", width);
		JsonUtil.setFloatValue(jsonGenerator, "height", height);
		JsonUtil.setFloatValue(jsonGenerator, "angle", angle);
	}

	public static MarkerSymbol fromJson(String json) throws IOException {
		MarkerSymbol symbol = null;

		if (json != null && !json.isEmpty()) {
			ObjectMapper mapper = new ObjectMapper();
			JsonParser jsonParser = mapper.getJsonFactory().createJsonParser(
					json);
			JsonNode node = jsonParser.readValueAsTree();

			// Checked in this order, so text containing both esriSMS and esriTS builds a simple
			// marker; null, empty or unmatched input returns null.
			if (json.contains("esriSMS"))
				symbol = new SimpleMarkerSymbol(node);
			else if (json.contains("esriPMS"))
				symbol = new PictureMarkerSymbol(node);
			else if (json.contains("esriTS"))
				symbol = new TextSymbol(node);
		}

		return symbol;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(height);
		result = prime * result + Float.floatToIntBits(offsetX);
		result = prime * result + Float.floatToIntBits(offsetY);
		result = prime * result + Float.floatToIntBits(width);
		result = prime * result + Float.floatToIntBits(angle);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MarkerSymbol other = (MarkerSymbol) obj;
		// Bit comparison makes NaN equal to NaN and 0.0 differ from -0.0, which keeps equals
		// consistent with hashCode.
		if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height))
			return false;
		if (Float.floatToIntBits(offsetX) != Float.floatToIntBits(other.offsetX))
			return false;
		if (Float.floatToIntBits(offsetY) != Float.floatToIntBits(other.offsetY))
			return false;
		if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width))
			return false;
		if (Float.floatToIntBits(angle) != Float.floatToIntBits(other.angle))
			return false;

		return true;
	}
}
