package com.esri.core.geodatabase;

import java.util.HashMap;

/**
 * A pending attachment edit as a table lists it: its attributes (ATTACHMENTID, REL_OBJECTID,
 * REL_GLOBALID, ATT_NAME, CONTENT_TYPE) by name.
 */
class AttachmentUpdate extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
