package com.esri.core.map.popup;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * This class represents the properties of a field in a popup window.
 * <p>
 * The values of the field may be displayed using a {@link PopupFormatValue}.
 * </p>
 */
public class PopupFieldInfo {
	String fieldName;
	String label;
	/**
	 * Has no accessor. It is only read in fromJson and written back by toJson and toString.
	 */
	String stringFieldOption;
	PopupFormatValue format;
	/**
	 * These defaults stay in place when the JSON has no visible or isEditable key.
	 */
	boolean visible = true;
	boolean isEditable = false;
	String tooltip;

	/**
	 * Gets field name.
	 *
	 * @return String indicating the name of the field.
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Sets field name.
	 *
	 * @param fieldName indicating the name of the field.
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Gets label for the field.
	 *
	 * @return String indicating the label for the field.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets label for the field.
	 *
	 * @param label indicating label for the field.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Gets formatting for the {@code Date} or {@code Number} field types.
	 *
	 * @return  PopupFormatValue {@code PopupFormatValue}.
	 */
	public PopupFormatValue getFormat() {
		return format;
	}

	/**
	 * Sets formatting for the {@code Date} or {@code Number} field types.
	 *
	 * @param format indicating formatting for the {@code Date} or {@code Number} field types.
	 */
	public void setFormat(PopupFormatValue format) {
		this.format = format;
	}

	/**
	 * Indicates whether the field is visible.
	 *
	 * @return boolean indicating whether the field is visible if true, otherwise returns false.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * If <code>true</code> the field is visible when viewed in the popup window, otherwise the field is hidden.
	 *
	 * @param visible boolean  indicating the field's visibility.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns editable status of the field.
	 *
	 * @return boolean indicating editable status of the field if true, otherwise returns false.
	 */
	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * Sets editable status of the field.
	 *
	 * @param isEditable indicating editable status of the field.
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/**
	 * Returns string indicating the field's tooltip.
	 *
	 * @return String indicating the field's tooltip string.
	 */
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * Sets the field's tooltip.
	 *
	 * @param tooltip indicating the field's tooltip string.
	 */
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "PopupFieldInfo [fieldName=" + fieldName + ", label=" + label
				+ ", format=" + format + ", visible=" + visible
				+ ", isEditable=" + isEditable + ", tooltip=" + tooltip
				+ ", stringFieldOption=" + stringFieldOption + "]";
	}
	
	/**
	 * Reads one JSON object into a new instance. The parser must be at the object's start, and on
	 * return it sits on the matching END_OBJECT. Keys that are absent leave the field defaults.
	 */
	public static PopupFieldInfo fromJson(JsonParser parser) throws JsonParseException { try {

		if (!JsonUtil.isObjectStart(parser)) {
			throw new EsriServiceException("This response cannot be parsed.");
		}

		PopupFieldInfo fieldInfo = new PopupFieldInfo();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String currentName = parser.getCurrentName();
			// Moves from the key to its value, so the branches below read the value token.
			JsonToken currentToken = parser.nextToken();

			if ("fieldName".equals(currentName)) {
				fieldInfo.fieldName = parser.getText();
			} else if ("label".equals(currentName)) {
				fieldInfo.label = parser.getText();
			} else if ("format".equals(currentName)
					&& !currentToken.equals(JsonToken.VALUE_NULL)) {
				fieldInfo.format = PopupFormatValue.fromJson(parser);
			} else if ("visible".equals(currentName)) {
				fieldInfo.visible = parser.getBooleanValue();
			} else if ("isEditable".equals(currentName)) {
				fieldInfo.isEditable = parser.getBooleanValue();
			} else if ("tooltip".equals(currentName)) {
				fieldInfo.tooltip = parser.getText();
			} else if ("stringFieldOption".equals(currentName)) {
				fieldInfo.stringFieldOption = parser.getText();
			} else {
				// Skips a whole nested object or array under an unknown key, so the loop resumes
				// at the next key of this object.
				parser.skipChildren();
			}
		}

		return fieldInfo;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}
	
	/**
	 * Null strings and a null format are omitted, while visible and isEditable are always written,
	 * so fromJson of the output restores the same values.
	 */
	public String toJson() { try {

		StringWriter fieldInfoWriter = new StringWriter();
		JsonGenerator jsonGen = JsonUtil.getJsonGenerator(fieldInfoWriter);
		jsonGen.writeStartObject();

		if (fieldName != null) {
			jsonGen.writeStringField("fieldName", fieldName);
		}

		if (label != null) {
			jsonGen.writeStringField("label", label);
		}

		if (format != null) {
			jsonGen.writeFieldName("format");
			// format.toJson already yields a complete JSON object, so it is written raw rather
			// than as a quoted string.
			jsonGen.writeRawValue(format.toJson());
		}

		jsonGen.writeBooleanField("visible", visible);
		jsonGen.writeBooleanField("isEditable", isEditable);

		if (tooltip != null) {
			jsonGen.writeStringField("tooltip", tooltip);
		}

		if (stringFieldOption != null) {
			jsonGen.writeStringField("stringFieldOption", stringFieldOption);
		}

		jsonGen.writeEndObject();
		// Closing flushes the generator, so the writer holds the full text before it is read.
		jsonGen.close();

		return fieldInfoWriter.toString();
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

}
