/*
 * Shared base for line symbols holding an ARGB color, opaque green by default, a width starting at
 * 0 and an anti-alias flag that both constructors set to true. toJson(generator) adds the color
 * and width fields to an object the subclass has opened. The anti-alias flag is not written to
 * JSON, but it does count in equals and hashCode.
 */
package com.esri.core.symbol;

import android.graphics.Color;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

public abstract class LineSymbol implements Symbol {

	private static final long serialVersionUID = 1L;

	int color = Color.argb(255, 0, 255, 0);
	boolean antiAlias;
	float width;

	public LineSymbol() {
		this.antiAlias = true;
	}

	public LineSymbol(JsonNode node) {
		this.antiAlias = true;

		// A missing color gives 0, replacing the green default; a missing width keeps 0.
		color = JsonUtil.getColorValue(node, "color", 0);
		width = JsonUtil.getFloatValue(node, "width", width);
	}

	public int getColor() {
		return color;
	}

	/**
	 * Set symbol color.
	 */
	public LineSymbol setColor(int color) {
		this.color = color;
		return this;
	}

	public float getWidth() {
		return width;
	}

	/**
	 * Set symbol width.
	 */
	public LineSymbol setWidth(float width) {
		this.width = width;
		return this;
	}

	public int getAlpha() {
		return Color.alpha(color);
	}

	/**
	 * Set symbol alpha.
	 */
	public LineSymbol setAlpha(int alpha) {
		// Keeps the RGB bytes and puts the low 8 bits of alpha in the top byte, e.g. alpha 0 on
		// the default 0xFF00FF00 gives 0x0000FF00.
		this.color = (color & 0x00ffffff) | (alpha << 24);
		return this;
	}

	public boolean isAntiAlias() {
		return antiAlias;
	}

	public LineSymbol setAntiAlias(boolean antiAlias) {
		this.antiAlias = antiAlias;
		return this;
	}

	void toJson(JsonGenerator jsonGenerator) {
		JsonUtil.setColorValue(jsonGenerator, "color", color);
		JsonUtil.setFloatValue(jsonGenerator, "width", width);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (antiAlias ? 1231 : 1237);
		result = prime * result + color;
		result = prime * result + Float.floatToIntBits(width);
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
		LineSymbol other = (LineSymbol) obj;
		if (antiAlias != other.antiAlias)
			return false;
		if (color != other.color)
			return false;
		if (width != other.width)
			return false;
		return true;
	}
}
