package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.symbol.Symbol;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * A classification definition.
 * 
 */
public class ClassificationDefinition {

	private Symbol _baseSymbol;
	private ColorRamp _colorRamp;
	protected String _type;

	/**
	 * Constructor
	 */
	public ClassificationDefinition() {};

	/** @exclude */
	public ClassificationDefinition(JsonNode node) {
		// findValue also searches nested objects. A missing "type" makes this throw
		// NullPointerException.
		_type = node.get("type").getTextValue();
		JsonNode base = node.findValue("baseSymbol");
		JsonNode ramp = node.findValue("colorRamp");
		if (base != null) {
			try {
				// A parse failure is printed and leaves the base symbol null, and construction
				// continues.
				_baseSymbol = JsonUtil.parseSymbol(base.traverse());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (ramp != null) {
			String rampType = ramp.get("type").getTextValue();
			// Ramp types other than these two leave the color ramp null.
			if ("algorithmic".equals(rampType)) {
				_colorRamp = new AlgorithmicColorRamp(ramp);
			} else if ("multipart".equals(rampType)) {
				_colorRamp = new MultipartColorRamp(ramp);
			}
		}
	}

	/**
	 * Returns the base symbol for the renderer.
	 * 
	 * @return Symbol The base symbol for the renderer.
	 */
	public Symbol getBaseSymbol() {
		return _baseSymbol;
	}

	/**
	 * Set the base symbol for the renderer.
	 * 
	 * @param baseSymbol
	 *            The base symbol for the renderer.
	 */
	public void setBaseSymbol(Symbol baseSymbol) {
		this._baseSymbol = baseSymbol;
	}

	/**
	 * Returns the color ramp.
	 * 
	 * @return ColorRamp The color ramp.
	 */
	public ColorRamp getColorRamp() {
		return _colorRamp;
	}

	/**
	 * Set the color ramp for the renderer.
	 * 
	 * @param colorRamp
	 *            The color ramp for the renderer.
	 */
	public void setColorRamp(ColorRamp colorRamp) {
		this._colorRamp = colorRamp;
	}

	/**
	 * Returns the JSON representation of this object.
	 * 
	 * @return The JSON representation of this object.
	 */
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
		try {
		// The type is always written, even when it is null.
		json.writeStringField("type", _type);
		if (_baseSymbol != null) {
			json.writeFieldName("baseSymbol");
			json.writeRawValue(_baseSymbol.toJson());
		}
		if (_colorRamp != null) {
			json.writeFieldName("colorRamp");
			json.writeRawValue(_colorRamp.toJson());
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		return "ClassificationDefinition [baseSymbol=" + _baseSymbol + ", colorRamp=" + _colorRamp + ", type=" + _type + "]";
	}

}
