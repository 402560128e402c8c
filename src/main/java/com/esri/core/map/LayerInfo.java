package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;

public class LayerInfo implements LayerInfoItem {

	private int _id = -1;
	private LayerSource _layerSource;
	private String _definitionExpression;

	/**
	 * Constructs a layer info instance.
	 * 
	 * @param id
	 * @param layerSource
	 */
	public LayerInfo(int id, LayerSource layerSource) {
		_id = id;
		_layerSource = layerSource;
	}

	/**
	 * Gets the ID of this LayerInfo instance.
	 * 
	 * @return the ID.
	 */
	@Override
	public int getId() {
		return _id;
	}

	/**
	 * Sets the ID for this LayerInfo instance.
	 * 
	 * @param id
	 *            the ID to set.
	 */
	@Override
	public void setId(int id) {
		_id = id;
	}

	/**
	 * Gets the layerSource of this LayerInfo instance.
	 * 
	 * @return the layerSource.
	 */
	public LayerSource getLayerSource() {
		return _layerSource;
	}

	/**
	 * Sets the layerSource of this LayerInfo instance.
	 * 
	 * @param layerSource
	 *            the layerSource to set.
	 */
	public void setLayerSource(LayerSource layerSource) {
		_layerSource = layerSource;
	}

	/**
	 * Gets the definition expression of this LayerInfo instance. The definition
	 * expression is a SQL statement. Whenever the definition expression is set,
	 * only features where the expression evaluates to true are drawn.
	 * 
	 * @return the definitionExpression.
	 */
	public String getDefinitionExpression() {
		return _definitionExpression;
	}

	/**
	 * Sets the definition expression of this LayerInfo instance. A SQL
	 * statement is used to define the expression. Whenever the definition
	 * expression is set, only features where the expression evaluates to true
	 * are drawn.
	 * 
	 * @param definitionExpression
	 *            the definitionExpression to set.
	 */
	public void setDefinitionExpression(String definitionExpression) {
		_definitionExpression = definitionExpression;
	}

	/**
	 * Wraps the fields from toJson(g) in one object. An IOException is ignored, and the partial
	 * text is returned.
	 */
	@Override
	public String toJson() {
		StringWriter writer = new StringWriter();
		JsonGenerator g = JsonUtil.getJsonGenerator(writer);
		try {
			g.writeStartObject();
			toJson(g);
			g.writeEndObject();
			g.close();
		} catch (IOException e) {
		}

		return writer.toString();
	}

	/**
	 * Writes fields only, with no braces, so the caller must have an object open. _layerSource
	 * must be non-null. The definition expression is left out when null or empty.
	 */
	protected void toJson(JsonGenerator g) {
		try {
			g.writeNumberField("id", _id);
			g.writeFieldName("source");
			// The source's own JSON is embedded unchanged as the nested "source" value.
			g.writeRawValue(_layerSource.toJson());
			if (_definitionExpression != null
					&& _definitionExpression.length() > 0)
				g.writeStringField("definitionExpression",
						_definitionExpression);
		} catch (IOException e) {
		}
	}
}
