package com.esri.core.tasks.na;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Stores the information associated with a "message" from the network analysis
 * server. Messages are general information strings, such as warnings or
 * errors. Each message has an integer type and a String description.
 */
public class NAMessage {

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}

	private String description = null;
	private int type;

	/**
	 * Constructor used in JSON parser.
	 */
	public NAMessage() {
		super();
	}

	/**
	 * Constructor.
	 */
	public NAMessage(int type, String description) {
		super();
		this.type = type;
		this.description = description;
	}

	/**
	 * Parses the <code>NAMessage</code> from a <code>JsonParser
	 * </code>.
	 * 
	 * @param parser <code>JsonParser</code>.
	 * 
	 * @return <code>NAMessage</code> deserialized from a <code>JsonParser
	 * </code>.
	 */
	public static NAMessage fromJson(JsonParser parser)
			throws JsonParseException {
		try {
		// Returns null when JsonUtil.isObjectStart rejects the current parser position.
		if (!JsonUtil.isObjectStart(parser))
			return null;

		NAMessage ret = new NAMessage();

		// Each pass reads a field name and then steps onto its value. An absent type stays 0, and
		// an absent description stays null.
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			parser.nextToken(); // goto the value

			if ("type".equals(name)) {
				// Throws JsonParseException if the value is not numeric.
				ret.type = parser.getIntValue();
				continue;
			}

			if ("description".equals(name)) {
				ret.description = parser.getText();
				continue;
			}

			// Skips unknown fields whole, including nested objects and arrays, so the loop stays
			// aligned on field names.
			parser.skipChildren();
		}

		return ret;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + type;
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
		NAMessage other = (NAMessage) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "NAMessage [type=" + type + ", description=" + description + "]";
	}

}
