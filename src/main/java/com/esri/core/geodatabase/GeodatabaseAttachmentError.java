package com.esri.core.geodatabase;

import com.esri.core.map.FeatureEditError;

/**
 * An edit error on an attachment: the feature's ids, the attachment's ids and the service's error.
 */
public class GeodatabaseAttachmentError extends GeodatabaseEditError {

	private static final long serialVersionUID = 1L;

	GeodatabaseAttachmentError(long objectId, String globalId, long attachmentObjectId, String attachmentGlobalId,
			EditOperation changeType, FeatureEditError error, int layerId, String tableName) {
		super(objectId, globalId, attachmentObjectId, attachmentGlobalId, changeType, error, layerId, tableName);
	}
}
