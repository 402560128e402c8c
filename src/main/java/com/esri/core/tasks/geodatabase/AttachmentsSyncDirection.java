/*
 * Gives each attachment sync direction a lowercase string that toString and getValue return, and
 * that fromString parses back.
 */
package com.esri.core.tasks.geodatabase;

/**
 * Enumeration for sync direction of attachments
 */
public enum AttachmentsSyncDirection {
	UPLOAD("upload"), BIDIRECTIONAL("bidirectional"), NONE("none");

	private String _value;

	private AttachmentsSyncDirection(String value) {
		_value = value;
	}

	public String getValue() {
		return _value;
	}

	/**
	 * Matches the literals exactly, so "Upload", null or an unknown text yields null; a new
	 * constant needs its own branch here.
	 */
	public static AttachmentsSyncDirection fromString(String sdString) {
		AttachmentsSyncDirection sd = null;
		if ("upload".equals(sdString)) {
			sd = AttachmentsSyncDirection.UPLOAD;
		} else if ("bidirectional".equals(sdString)) {
			sd = AttachmentsSyncDirection.BIDIRECTIONAL;
		} else if ("none".equals(sdString)) {
			sd = AttachmentsSyncDirection.NONE;
		}
		return sd;
	}

	@Override
	public String toString() {
		return _value;
	}
}
