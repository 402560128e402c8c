package com.esri.core.geodatabase;

import java.util.List;

/**
 * The attachments of one feature: AttachmentInfo entries when their infos were queried, Attachment
 * entries when one was retrieved.
 */
public class FeatureAttachmentResult {

	private final long objectId;

	private final List attachments;

	FeatureAttachmentResult(long objectId, List attachments) {
		this.objectId = objectId;
		this.attachments = attachments;
	}

	public long getObjectId() {
		return objectId;
	}

	public List getAttachments() {
		return attachments;
	}
}
