package com.esri.core.renderer;

import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * This is the base class for renderers used to construct objects with common information.
 *
 */
public abstract class BaseRenderer implements Renderer {
	
	private static final long serialVersionUID = -2017454218136048601L;
	
	static final String FIELD_TYPE = "type";
	static final String FIELD_ROTATION_TYPE = "rotationType";
	static final String FIELD_ROTATION_EXPRESSION = "rotationExpression";
	
	protected com.esri.core.renderer.RotationType rotationType = null;
	protected String rotationExpression = null;

	/**
	 * Initialize a new instance of the Renderer class.
	 */
	public BaseRenderer() {
	}
	
	/**
	 * A null json, a missing key or an explicit JSON null all leave the matching rotation field
	 * null.
	 */
	protected BaseRenderer(JsonNode json) {
		if ( json != null ) {
			JsonNode jNode = json.get(FIELD_ROTATION_TYPE);
			if ( jNode != null && !jNode.isNull() ) {
				rotationType = RotationType.fromString(jNode.getTextValue());
			}

			jNode = json.get(FIELD_ROTATION_EXPRESSION);
			if ( jNode != null && !jNode.isNull() ) {
				rotationExpression = jNode.getTextValue();
			}
		}
	}

	/**
	 * Sets the rotation type. The rotation behavior of the symbols.
	 * @param type RotationType
	 */
	public void setRotationType(RotationType type) {
		rotationType = type;
	}
	
	/**
	 * Gets the rotation type. The rotation behavior of the symbols.
	 * @return RotationType
	 */
	public RotationType getRotationType() {
		return rotationType;
	}
	
	/**
	 * Set the rotation expression. Allow symbols to rotate based on the value of an attribute.
	 * @param expression String
	 */
	public void setRotationExpression(String expression) {
		rotationExpression = expression;
	}
	
	/**
	 * Gets the rotation expression. Allow symbols to rotate based on the value of an attribute.
	 * @return String
	 */
	public String getRotationExpression() {
		return rotationExpression;
	}
	
	/**
	 * Returns a JSON representation of this object.
	 */
	public String toJson() {
		try {
		// The protected overload is dispatched on the runtime class, so a subclass's fields end up
		// inside this single object.
		StringWriter writer = new StringWriter();
		JsonGenerator jsonGen = JsonUtil.getJsonGenerator(writer);
		jsonGen.writeStartObject();
		this.toJson(jsonGen);
		jsonGen.writeEndObject();
		jsonGen.close();
		return writer.toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	protected abstract String getType();

	/**
	 * Subclasses call this first so "type" comes before their own fields; rotationType is left out
	 * entirely when null.
	 */
	protected void toJson(JsonGenerator writer) {
		try {
		writer.writeStringField(FIELD_TYPE, this.getType());
		if ( rotationType != null ) {
			writer.writeStringField(FIELD_ROTATION_TYPE, rotationType.getValue());
		}
		JsonUtil.setStringValue(writer, FIELD_ROTATION_EXPRESSION, rotationExpression);
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
