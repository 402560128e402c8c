package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * Base class for: AlgorithmicColorRamp, MultipartColorRamp.
 * 
 */
public abstract class ColorRamp {

	private final static String TYPE_FIELD = "type";

	/**
	 * @exclude
	 */
	public ColorRamp(JsonNode jsonNode) {
		// The type is read from the "type" field of the node. Subclasses parse their own fields
		// after this.
		this._type = JsonUtil.getStringValue(jsonNode, TYPE_FIELD);
	}

	/**
	 * Constructor
	 * 
	 * @param type
	 *            The color ramp type.
	 */
	protected ColorRamp(String type) {
		this._type = type;
	}

	private String _type;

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
		// Subclasses extend this to add their own fields. toJson() wraps all of them in a single
		// object.
		json.writeStringField(TYPE_FIELD, _type);
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		return "ColorRamp [type=" + _type + "]";
	}
}
