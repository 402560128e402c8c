/*
 * Converts popup field formats to and from JSON and holds two lazily built shared number
 * formatters. fromJson picks the subclass from the first key it meets, a date format for
 * "dateFormat" or a number format for "places" or "digitSeparator", and toJson writes back the
 * keys of whichever subclass this is. Subclasses supply formattedValue to turn a value into
 * display text.
 */
package com.esri.core.map.popup;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * The {@code PopupFormatValue} class is the base class for all formatting types.
 */
public abstract class PopupFormatValue {

	/**
	 * Default formatter for Object ID field
	 */
	private static PopupNumberFormatValue objectIDFormat = null;
	/**
	 * Default formatter for numeric field
	 */
	private static PopupNumberFormatValue numericFormat = null;

	/**
	 * Built on first call, then the same instance is returned each time, so any caller that
	 * changes it changes it for every later caller.
	 */
	static public PopupNumberFormatValue getDefaultObjectIDFormatter() {

		if (objectIDFormat != null) {
			return objectIDFormat;
		}

		objectIDFormat = new PopupNumberFormatValue();
		objectIDFormat.setDigitSeparator(false); // no comma separator

		return objectIDFormat;
	}

	static public PopupNumberFormatValue getDefaultNumericFormatter() {

		if (numericFormat != null) {
			return numericFormat;
		}

		numericFormat = new PopupNumberFormatValue();

		return numericFormat;

	}

	/**
	 * The parser must be on the start of an object, or an EsriServiceException is thrown; any
	 * exception leaves through JsonUtil.sneakyThrow unwrapped.
	 */
	public static PopupFormatValue fromJson(JsonParser parser)
			throws JsonParseException { try {

		// always primitive format

		PopupFormatValue primitiveFormat = null;

		if (!JsonUtil.isObjectStart(parser)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String currentName = parser.getCurrentName();
			// Moves from the key to its value, so the reads below see the value rather than the
			// name.
			parser.nextToken();

			if ("dateFormat".equals(currentName)) {
				if (primitiveFormat == null) {
					// Kept when the text matches no constant, after the stack trace is printed.
					PopupDateFormatValue.DATE_FORMAT dateFormat = PopupDateFormatValue.DATE_FORMAT.SHORTDATE;
					try {
						// Upper-casing lets "longdate", as toJson writes it, match LONGDATE.
						dateFormat = PopupDateFormatValue.DATE_FORMAT.valueOf(parser.getText().toUpperCase());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					primitiveFormat = new PopupDateFormatValue(dateFormat);
				}

			} else if ("places".equals(currentName)) {
				if (primitiveFormat == null) {
					primitiveFormat = new PopupNumberFormatValue();
				}

				// The first key fixes the type: for {"dateFormat":"year","places":2} a date format
				// is built and "places" is skipped.
				if (!(primitiveFormat instanceof PopupNumberFormatValue)) {
					parser.skipChildren();
				} else if (parser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
					((PopupNumberFormatValue) primitiveFormat)
							.setPlaces(parser.getIntValue());
				} else if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
					((PopupNumberFormatValue) primitiveFormat)
							.setPlaces(Integer.parseInt(parser.getText()));
				}
			} else if ("digitSeparator".equals(currentName)) {
				if (primitiveFormat == null) {
					primitiveFormat = new PopupNumberFormatValue();
				}

				if (primitiveFormat instanceof PopupNumberFormatValue) {
					((PopupNumberFormatValue) primitiveFormat)
							.setDigitSeparator(parser.getBooleanValue());
				}
			} else {
				parser.skipChildren();
			}
		}

		// Null when the object holds none of the three keys, for example {}.
		return primitiveFormat;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	public String toJson() { try {

		StringWriter primitiveFormatWriter = new StringWriter();
		JsonGenerator jsonGen = JsonUtil
				.getJsonGenerator(primitiveFormatWriter);
		jsonGen.writeStartObject();

		if (this instanceof PopupDateFormatValue) {

			if (((PopupDateFormatValue) this).dateFormat != null
					&& ((PopupDateFormatValue) this).dateFormatEnum != null) {
				// Written only when the format was set from a DATE_FORMAT; a date format set only
				// through a SimpleDateFormat gives {}.
				jsonGen.writeStringField("dateFormat",
						((PopupDateFormatValue) this).dateFormatEnum
								.toString().toLowerCase());
			}

		} else if (this instanceof PopupNumberFormatValue) {

			// Places and the separator are written together, so a format read with only "places"
			// comes back with "digitSeparator" too.
			if (((PopupNumberFormatValue) this).numberFormat != null) {
				jsonGen.writeNumberField("places",
						((PopupNumberFormatValue) this).getPlaces());
				jsonGen.writeBooleanField("digitSeparator",
						((PopupNumberFormatValue) this).getDigitSeparator());
			}
		}

		jsonGen.writeEndObject();
		jsonGen.close();

		return primitiveFormatWriter.toString();
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	/**
	 * Returns the given value formatted as text.
	 * 
	 * @param value passed
	 * @return String holding the formatted text of the {@code value} given.
	 */
	public abstract String formattedValue(Object value);
}
