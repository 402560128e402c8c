package com.esri.core.geodatabase;

import com.esri.core.internal.util.JsonUtil;

import com.esri.core.map.FeatureEditError;

import java.io.Serializable;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Contains information about an edit error on a feature or an attachment.
 *
 * <p>When an error occurs at edit time, the related details can be obtained by
 * checking a GeodatabaseEditError object associated with the error.
 *
 */
public class GeodatabaseEditError implements Serializable {
    /**
     * Fixed so that serialized instances stay compatible while fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * Enum describing edit operations
	 * 
	 */
	public enum EditOperation {
		/**
		 * Add an object.
		 */
		ADD(1),
		/**
		 * Update an object.
		 */
		UPDATE(2),
		/**
		 * Delete an object.
		 */
		DELETE(3);

		/**
		 * Numeric code as carried in the JSON "changeType" field. fromInt maps codes back to
		 * constants.
		 */
		private int _value;

		EditOperation(int value) {
			_value = value;
		}

		/**
		 * Any code other than 1, 2 or 3 yields null, so getEditOperation() can return null.
		 */
		static EditOperation fromInt(int i) {
			EditOperation operation = null;
			if (i == 1) {
				operation = ADD;
			} else if (i == 2) {
				operation = UPDATE;
			} else if (i == 3) {
				operation = DELETE;
			}

			return operation;
		}

		int getValue() {
			return this._value;
		}
	}

	private long attachmentObjectId;

	private String attachmentGlobalId;

	private long objectId;

	private String globalId;

	private FeatureEditError error;

	private int layerId;

	private String tableName;

	private String parentTableName;

	private EditOperation changeType;

	/**
	 * The local id a failed add had in the table, or -1.
	 */
	long tempId = -1;

	/**
	 * -1 marks an id as unknown. attachmentObjectId stays -1 for errors on features.
	 */
	GeodatabaseEditError() {
		attachmentObjectId = -1;
		objectId = -1;
		layerId = -1;
	}

	GeodatabaseEditError(long objectId, String globalId,
			EditOperation changeType, FeatureEditError error, int layerId,
			String tableName) {
		this();
		this.objectId = objectId;
		this.globalId = globalId;
		this.changeType = changeType;
		this.error = error;
		this.layerId = layerId;
		this.tableName = tableName;
	}

	GeodatabaseEditError(long objectId, String globalId,
			long attachmentObjectId, String attachmentGlobalId,
			EditOperation changeType, FeatureEditError error, int layerId,
			String tableName) {
		// Errors on attachments add the attachment ids to the feature fields.
		this(objectId, globalId, changeType, error, layerId, tableName);
		this.attachmentObjectId = attachmentObjectId;
		this.attachmentGlobalId = attachmentGlobalId;
	}

	/**
	 * Gets the ObjectID of the attachment related to the error.
	 *
	 * @return The ObjectID of the attachment related to the error.
	 */
	public long getAttachmentObjectId() {
		return attachmentObjectId;
	}

	/**
	 * Gets the GlobalID of the attachment related to the error.
	 *
	 * @return The GlobalID of the attachment related to the error.
	 */
	public String getAttachmentGlobalId() {
		return attachmentGlobalId;
	}

	/**
	 * Gets the ObjectID related to the error.
	 *
	 * @return The ObjectID related to the error.
	 */
	public long getObjectId() {
		return objectId;
	}

	/**
	 * Gets the GlobalID of the feature related to the error.
	 *
	 * @return The GlobalID of the feature related to the error.
	 */
	public String getGlobalId() {
		return globalId;
	}

	/**
	 * Gets the feature edit error associated with the edit error.
	 *
	 * @return The feature edit error associated with the edit error.
	 */
	public FeatureEditError getError() {
		return error;
	}

	/**
	 * Gets the ID of the layer, if known, in which the feature edit error
	 * occurred.
	 *
	 * @return The ID of the layer in which the feature edit error occurred, or
	 *         -1 if the layer could not be determined.
	 */
	public int getLayerId() {
		return layerId;
	}

	/**
	 * Gets the table name, if known, of the table in which the feature edit
	 * error occurred.
	 *
	 * @return The name of the table in which the feature edit error occurred,
	 *         or null if the table name could not be determined.
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Gets the parent table name, if known, of the table that a failed
	 * attachment belongs to.
	 * 
	 * @return The parent table name, or null if no attachment edit error
	 *         occurred.
	 */
	public String getParentTableName() {
		return parentTableName;
	}

	/**
	 * Gets the type of edit of the feature or attachment at the time of the
	 * error.
	 * 
	 * @return The type of edit, or null, if it could not be determined.
	 */
	public EditOperation getEditOperation() {
		return changeType;
	}

	/**
	 * Gets the id that a feature whose add failed has in the local table.
	 *
	 * @return The local id of the failed add, or -1 for other errors.
	 */
	public long getTempId() {
		return tempId;
	}

	/**
	 * Indicates whether the error represents an attachment operation.
	 * 
	 * @return True if the error represents an attachment operation; otherwise,
	 *         false.
	 */
	public boolean isAttachment() {
		// Decided by the presence of the attachment GlobalID only, not by attachmentObjectId.
		return (attachmentGlobalId != null);
	}

	/**
	 * Expects the parser to sit on START_OBJECT. Otherwise it returns null without consuming
	 * tokens. Fields absent from the JSON keep their constructor defaults.
	 */
	public static GeodatabaseEditError fromJson(JsonParser parser)
			throws JsonParseException {
		try {
		GeodatabaseEditError editResult = null;

		if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
			editResult = new GeodatabaseEditError();
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String field = parser.getCurrentName();

				// Moves from the field name to its value before reading.
				parser.nextToken();
				if ("objectId".equals(field)) {
					editResult.objectId = parser.getLongValue();
				} else if ("globalId".equals(field)) {
					editResult.globalId = parser.getText();
				} else if ("attachmentObjectId".equals(field)) {
					editResult.attachmentObjectId = parser.getLongValue();
				} else if ("attachmentGlobalId".equals(field)) {
					editResult.attachmentGlobalId = parser.getText();
				} else if ("parentObjectId".equals(field)) {
					editResult.objectId = parser.getLongValue();
				} else if ("parentGlobalId".equals(field)) {
					editResult.globalId = parser.getText();
				} else if ("error".equals(field)) {
					editResult.error = FeatureEditError.fromJson(parser);
				} else if ("layerId".equals(field)) {
					editResult.layerId = parser.getIntValue();
				} else if ("tableName".equals(field)) {
					editResult.tableName = parser.getText();
				} else if ("parentTableName".equals(field)) {
					editResult.parentTableName = parser.getText();
				} else if ("changeType".equals(field)) {
					int changeTypeInt = parser.getIntValue();
					// Map the numeric value to the edit operation.
					editResult.changeType = EditOperation
							.fromInt(changeTypeInt);
				} else {
					// Skips unknown values, including nested objects and arrays, so the next token
					// is again a field name.
					parser.skipChildren();
				}
			}
		}

		return editResult;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		// Only objectId, globalId and error are printed.
		return "FeatureEditResult [objectId=" + objectId + ", globalId="
				+ globalId + ", error=" + error + "]";
	}

}
