package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Class defines how the creator and the editor information is store in the
 * feature table data. The fields should correspond to real fields in the data.
 * 
 */
public class EditFieldsInfo {

	private String mCreatorField;
	private String mCreationDateField;
	private String mEditorField;
	private String mEditDateField;
	private String mRealm;

	/**
	 * Private, so instances are only created by fromJson.
	 */
	private EditFieldsInfo() {
	}

	/**
	 * Gets the field name of the loaded by field.
	 * 
	 * @return the field name of loaded by field.
	 */
	public String getCreatorField() {
		return mCreatorField;
	}

	/**
	 * Gets the field name of the loaded date field.
	 * 
	 * @return the field name of loaded date field.
	 */
	public String getCreationDateField() {
		return mCreationDateField;
	}

	/**
	 * Gets the field name of the edited by field.
	 * 
	 * @return the field name of edited by field.
	 */
	public String getEditorField() {
		return mEditorField;
	}

	/**
	 * Gets the field name of the edited date field.
	 * 
	 * @return the field name of edited date field.
	 */
	public String getEditDateField() {
		return mEditDateField;
	}

	/**
	 * Gets the bounding realm for saving the above information
	 * 
	 * @return the bounding realm of the info.
	 */
	public String getRealm() {
		return mRealm;
	}

	/**
	 * Returns null unless the parser is at an object start. Missing keys leave their fields null,
	 * and a repeated key keeps the last value. Unknown keys are skipped with skipChildren so
	 * nested values do not throw the loop out of step.
	 */
	public static EditFieldsInfo fromJson(JsonParser parser) {
		try {
		EditFieldsInfo obj = null;

		if (JsonUtil.isObjectStart(parser)) {
			obj = new EditFieldsInfo();
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String name = parser.getCurrentName();
				// Moves from the field name to its value before getText reads it.
				parser.nextToken();
				if (name.equals("creationDateField")) {
					obj.mCreationDateField = parser.getText();
				} else if (name.equals("creatorField")) {
					obj.mCreatorField = parser.getText();
				} else if (name.equals("editDateField")) {
					obj.mEditDateField = parser.getText();
				} else if (name.equals("editorField")) {
					obj.mEditorField = parser.getText();
				} else if (name.equals("realm")) {
					obj.mRealm = parser.getText();
				} else {
					parser.skipChildren();
				}
			}
		}

		return obj;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("EditFieldsInfo [");
		sb.append("CreatorField=");
		sb.append(mCreatorField);
		sb.append(", CreationDateField=");
		sb.append(mCreationDateField);
		sb.append(", EditorField=");
		sb.append(mEditorField);
		sb.append(", EditDateField=");
		sb.append(mEditDateField);
		sb.append(", Realm=");
		sb.append(mRealm);
		sb.append("]");
		return sb.toString();
	}
}
