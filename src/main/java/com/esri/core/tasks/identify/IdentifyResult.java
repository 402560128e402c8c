package com.esri.core.tasks.identify;

import com.esri.core.geometry.Geometry;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * IdentifyResult represents the identified results for a particular layer
 * identified in an identify operation. For more information on
 * {@link IdentifyParameters} and the usage pattern, please refer to the
 * {@link IdentifyTask} documentation.
 * 
 */
public class IdentifyResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The geometry for the identified feature.
	 */
	Geometry geometry;

	/**
	 * The layer ID of the layer containing the identified feature.
	 */
	int layerId;

	/**
	 * The name of the layer containing the identified feature.
	 */
	String layerName;

	/**
	 * The display field value for the identified feature.
	 */
	Object value;

	/**
	 * The display field name for the identified feature.
	 */
	String displayFieldName;

	/**
	 * Map containing the name-value pair of the identified feature's
	 * attributes.
	 */
	Map attributes;

	/**
	 * Package-private: instances are built by fromJson.
	 */
	IdentifyResult() {
	}

	/**
	 * Returns the geometry of the identified feature.
	 * 
	 * @return The geometry of the identified feature.
	 */
	public Geometry getGeometry() {

		return geometry;
	}

	/**
	 * Returns the ID of the Layer which contains the identified feature.
	 * 
	 * @return The ID of the Layer which contains the identified feature.
	 */
	public int getLayerId() {

		return layerId;
	}

	/**
	 * Returns the name of the Layer which contains the identified feature.
	 * 
	 * @return The name of the Layer which contains the identified feature.
	 */
	public String getLayerName() {

		return layerName;
	}

	/**
	 * Returns the value for the identified feature. Refer to the
	 * {@link #getDisplayFieldName()} method documentation for further
	 * information.
	 * 
	 * @return The value for the identified feature.
	 */
	public Object getValue() {

		return value;
	}

	/**
	 * Returns the name of the display field of the identified feature.
	 * 
	 * @return The name of the display field of the identified feature.
	 */
	public String getDisplayFieldName() {

		return displayFieldName;
	}

	/**
	 * Returns the map containing the name-value pair for the attributes of the
	 * identified feature.
	 * 
	 * @return The map containing the name-value pair for the attributes of the
	 *         identified feature.
	 */
	@SuppressWarnings("rawtypes")
	public Map getAttributes() {
		return attributes;
	}

	@SuppressWarnings("unchecked")
	public static IdentifyResult fromJson(JsonParser jsonParser) throws JsonParseException, IOException {

		// The parser must already be positioned on the object's start token.
		if (!JsonUtil.isObjectStart(jsonParser))
			throw new EsriServiceException("This identify result cannot be parsed.");

		IdentifyResult result = new IdentifyResult();
		
		// Each pass reads a field name, then advances to its value.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

			String textValue = jsonParser.getCurrentName();
			jsonParser.nextToken();

			if ("layerId".equals(textValue)) {
				// Expects a numeric token. Anything else makes the parser throw.
				result.layerId = jsonParser.getIntValue();

			} else if ("layerName".equals(textValue)) {
				result.layerName = jsonParser.getText();

			} else if ("value".equals(textValue)) {
				// we don't have the field type here so always return it as a
				// string
				result.value = jsonParser.getText();

			} else if ("displayFieldName".equals(textValue)) {
				result.displayFieldName = jsonParser.getText();

			} else if ("attributes".equals(textValue)) {
				// Every attribute value is stored as the text of its token, so numbers and
				// booleans come back as strings.
				Map<String,String> attributes = new HashMap<String,String>();
				// The value token reached above is this object's start, so the loop reads its
				// fields up to the matching end.
				while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
					String key = jsonParser.getCurrentName();
					jsonParser.nextToken();
					String value = jsonParser.getText();
					attributes.put(key, value);
				}
				result.attributes = attributes;

			} else if ("geometry".equals(textValue)) {
				// Geometry parsing is left to JsonUtil, which consumes the whole geometry object.
				result.geometry = JsonUtil.parseGeometry(jsonParser);

			} else
				jsonParser.skipChildren();

		}

		return result;

	}

	/**
	 * Combines every field that equals compares, so equal results hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (attributes == null ? 0 : attributes.hashCode());
		result = prime * result + (displayFieldName == null ? 0 : displayFieldName.hashCode());
		result = prime * result + (geometry == null ? 0 : geometry.hashCode());
		result = prime * result + layerId;
		result = prime * result + (layerName == null ? 0 : layerName.hashCode());
		result = prime * result + (value == null ? 0 : value.hashCode());
		return result;
	}

	/**
	 * value holds parsed text, so two results match only when the strings match, not when numbers
	 * are numerically equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		}

		IdentifyResult other = (IdentifyResult) obj;

		if (attributes == null) {
			if (other.attributes != null) {
				return false;
			}
		} else if (!attributes.equals(other.attributes)) {
			return false;
		}
		if (displayFieldName == null) {
			if (other.displayFieldName != null) {
				return false;
			}
		} else if (!displayFieldName.equals(other.displayFieldName)) {
			return false;
		}
		if (geometry == null) {
			if (other.geometry != null) {
				return false;
			}
		} else if (!geometry.equals(other.geometry)) {
			return false;
		}
		if (layerId != other.layerId) {
			return false;
		}
		if (layerName == null) {
			if (other.layerName != null) {
				return false;
			}
		} else if (!layerName.equals(other.layerName)) {
			return false;
		}
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		} else if (!value.equals(other.value)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "IdentifyResult [layerId=" + layerId + ", layerName=" + layerName
				+ ", value=" + value + ", displayFieldName=" + displayFieldName
				+ ", attributes=" + attributes + ", geometry=" + geometry
				+ "]";
	}

}
