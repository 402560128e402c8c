/*
 * Holds one popup media entry (title, caption, media type and value) and converts it to and from
 * JSON through Jackson. fromJson reads one object field by field and hands the nested "value"
 * object to PopupMediaValue.fromJson; toJson writes only the fields that are set and embeds the
 * value's own JSON as is. equals and hashCode compare the same four fields.
 */
package com.esri.core.map.popup;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PopupMediaInfo {

	/**
	 * The type of popup media.
	 */
	public static enum MEDIA_TYPE {
		IMAGE, PIECHART, BARCHART, COLUMNCHART, LINECHART;

		/**
		 * Compares the name to each constant ignoring case, so "BarChart" and "barchart" both give
		 * BARCHART. A null or unknown name returns null instead of throwing, which leaves the
		 * entry's type unset.
		 */
		public static MEDIA_TYPE fromString(String name) {
			if (name != null) {
				for (MEDIA_TYPE m : values()) {
					if (name.equalsIgnoreCase(m.toString())) {
						return m;
					}
				}
			}
			return null;
		}
	}

	String title;
	String caption;
	MEDIA_TYPE type;
	PopupMediaValue value;

	/**
	 * Title of the media.
	 *
	 * @return media title as a string.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the media title.
	 *
	 * @param title title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Caption text.
	 *
	 * @return caption as a string.
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * Sets the media caption text.
	 *
	 * @param caption caption text.
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Gets the media type.
	 *
	 * @return the media type.
	 */
	public MEDIA_TYPE getType() {
		return type;
	}

	/**
	 * Sets the media type.
	 *
	 * @param type type to set.
	 */
	public void setType(MEDIA_TYPE type) {
		this.type = type;
	}

	/**
	 * Gets the value representing the media.
	 *
	 * @return the value.
	 */
	public PopupMediaValue getValue() {
		return value;
	}

	/**
	 * Sets the value of
	 * the media.
	 *
	 * @param value the value.
	 */
	public void setValue(PopupMediaValue value) {
		this.value = value;
	}

	/**
	 * The parser must be on the object's start token. Each loop pass reads a field name and then
	 * moves to its value. Unknown fields are passed over with skipChildren, so nested objects or
	 * arrays are skipped whole.
	 */
	public static PopupMediaInfo fromJson(JsonParser jsonParser) throws IOException {
		if (!JsonUtil.isObjectStart(jsonParser))
			throw new EsriServiceException("This response cannot be parsed.");
		PopupMediaInfo ret = new PopupMediaInfo();
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fn = jsonParser.getCurrentName();
			// Moves from the field name to its value, so the getText and token checks below see
			// the value and not the name.
			jsonParser.nextToken();
			if ("title".equals(fn)) {
				// A JSON null leaves the field null instead of setting it from the null token's
				// text.
				if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
					ret.title = jsonParser.getText();
			}
			else if ("caption".equals(fn)) {
				if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL)
					ret.caption = jsonParser.getText();
			}
			else if ("type".equals(fn)) {
				if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
					String mediaType = jsonParser.getText();
					if (mediaType != null) {
						// The type is matched without regard to case, so the lowercase name
						// written by toJson reads back to the same constant.
						ret.type  = MEDIA_TYPE.fromString(mediaType);
					}
				}
				
			}
			else if ("value".equals(fn)) {
				// The nested object is parsed whole by PopupMediaValue.fromJson, which chooses the
				// image or chart subclass from the keys it finds.
				ret.value  = PopupMediaValue.fromJson(jsonParser);
			}
			else {
				jsonParser.skipChildren();
			}
		}
		return ret;
	}

	public String toJson() throws IOException {
		StringWriter writer = new StringWriter();
		JsonGenerator jsonGenerator = JsonUtil.getJsonGenerator(writer);
		jsonGenerator.writeStartObject();
		if (title != null)
			jsonGenerator.writeStringField("title", title);
		if (caption != null)
			jsonGenerator.writeStringField("caption", caption);
		// Types are written in lowercase, so PIECHART is written as "piechart".
		if (type != null)
			jsonGenerator.writeStringField("type", type.toString().toLowerCase());
		if (value != null) {
			jsonGenerator.writeFieldName("value");
			// The value's JSON text is inserted raw, so it nests as an object rather than as a
			// quoted string.
			jsonGenerator.writeRawValue(value.toJson());	
		}
		jsonGenerator.writeEndObject();
		// Closing the generator flushes its output into the writer before the string is taken.
		jsonGenerator.close();
		return writer.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((caption == null) ? 0 : caption.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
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
		PopupMediaInfo other = (PopupMediaInfo) obj;
		if (caption == null) {
			if (other.caption != null)
				return false;
		} else if (!caption.equals(other.caption))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		// Enum constants are compared by identity, which also covers the case where both types are
		// null.
		if (type != other.type)
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PopupMediaInfo [Title=" + title + ", Caption=" + caption + ", Type="
				+ type + ", Value=" + value + "]";
	}

}
