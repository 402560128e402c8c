package com.esri.core.tasks.ags.geoprocessing;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The input parameter value and return output value of a Geoprocessing task that
 * accepts a string as input parameter value.
 */
public class GPString extends GPParameter {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a string.
	 * 
	 * @param parameterName
	 *            The parameter name of this value instance.
	 */
	public GPString(String parameterName) {
		setParamName(parameterName);
		this.dataType = DATATYPE_GPSTRING;
	}

  public GPString(){
    this("");
  }
	
	private String value;

	/**
	 * Return the value of this instance.
	 * 
	 * @return the value of this instance.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Set the value of this instance.
	 * 
	 * @param value
	 *            The value of this instance.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * The raw string is sent as it is, not JSON-quoted, and is null when no value is set.
	 */
	@Override
	public String generateValueParams() {
		return value; 
	}
		
	@Override
	public void fromJson(JsonParser parser) throws IOException {
		JsonToken t = parser.getCurrentToken();
		// With a codec the token is read as a tree and its text taken; without one the token text
		// is read directly.
		if (t != null && t == JsonToken.VALUE_STRING) {
			if (parser.getCodec() != null) {
				JsonNode node = parser.readValueAsTree();
				value = node.asText();
			} else {
				value = parser.getText();
			}
		} else {
			// Non-string values are kept as their JSON text
			ObjectMapper mapper = new ObjectMapper();
			// For example, the number 5 becomes "5" and the object {"a":1} becomes the text
			// {"a":1}.
			JsonNode node = mapper.readTree(parser);
			value = (node != null) ? node.toString() : null;
		}
	}

	/**
	 * Equality and hash use only the value, not the parameter name.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((value == null) ? 0 : value.hashCode());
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
		GPString other = (GPString) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	/**
	 * Return the string representation of this instance.
	 * 
	 * @return the string representation of this instance.
	 */
	@Override
	public String toString() {
		// This returns null when no value is set.
		return value;
	}
}
