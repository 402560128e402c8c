package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class LayerSource {

	public enum LayerType {

		MAPLAYER("mapLayer"), DATALAYER("dataLayer");

		/**
		 * Creates a LayerType from its string representation.
		 * 
		 * @param s
		 * @return a LayerType, or null if the string is not a valid
		 *         representation.
		 */
		static LayerType fromString(String s) {
			// Case-insensitive. Returns null for unrecognised text, and a null string throws
			// NullPointerException.
			LayerType type = null;

			if (s.equalsIgnoreCase("dataLayer")) {
				type = DATALAYER;

			}
			if (s.equalsIgnoreCase("mapLayer")) {
				type = MAPLAYER;
			}

			return type;
		}

		/**
		 * Creates a LayerType with the given string representation. This
		 * constructor is used to define the enum values.
		 * 
		 * @param s
		 *            - the string representation of the value.
		 */
		private LayerType(String s) {
			value = s;
		}

		/**
		 * Overrides the toString() method to return the string representation
		 * of the value, instead of the name of the enum.
		 */
		@Override
		public String toString() {
			return value;
		}

		String value;
	}

	/**
	 * The type of this layer source.
	 */
	private LayerType _type;

	/**
	 * Constructs a LayerSource.
	 */
	public LayerSource() {
		super();
	}

	/**
	 * Gets the type of the LayerSource instance.
	 * 
	 * @return the layer source type.
	 */
	public LayerType getType() {
		return _type;
	}

	/**
	 * Sets the type of the layer source instance.
	 * 
	 */
	void setType(LayerType type) {
		// Package-private, so only subclasses in this package fix the type, in their constructors.
		_type = type;
	}

	// Parses a layer source from a JSON string.
	public static LayerSource fromJson(JsonParser parser)
			throws JsonParseException {
		try {
		if (JsonToken.START_OBJECT != parser.getCurrentToken()) {
			return null; // parser error
		}

		LayerSource layerSource = null;

		// Stays -1 when "mapLayerId" is absent.
		int layerId = -1;

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			parser.nextToken();

			if ("type".equals(name)) {
				LayerType type = LayerType.fromString(parser.getText());
				// Any type other than mapLayer, including an unknown one, gives a LayerDataSource.
				// A repeated "type" key replaces the earlier instance.
				layerSource = type == LayerType.MAPLAYER ? new LayerMapSource(
						-1) : new LayerDataSource();
			} else if ("mapLayerId".equals(name))
				layerId = parser.getIntValue();
			else {
				parser.skipChildren();
			}
		}

		// Set map layer source id. We have to set it at the end as
		// the id field may come before the type.
		if (layerSource != null && layerSource instanceof LayerMapSource) {
			((LayerMapSource) layerSource).setLayerId(layerId);
		}

		// Returns null when no "type" key was seen. A data layer comes back without its DataSource
		// set.
		return layerSource;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	/**
	 * Returns the string representation of the layer source instance.
	 * 
	 * @return a json string representation of the layer source instance.
	 */
	public abstract String toJson();
}
