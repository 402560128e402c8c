/*
 * Holds a feature's object id and its layer URL, builds from them the URL of that feature's
 * attachments resource, and asks only for a JSON response.
 */
package com.esri.core.geodatabase;

import com.esri.core.internal.tasks.TaskParameters;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks a feature service layer for the attachment infos of one feature (layerUrl/objectId/attachments).
 */
class QueryAttachmentInfoParametersInternal extends TaskParameters {

	private static final long serialVersionUID = 1L;

	private final long objectId;

	private final String layerUrl;

	QueryAttachmentInfoParametersInternal(long objectId, String layerUrl) {
		this.objectId = objectId;
		this.layerUrl = layerUrl;
	}

	String getUrl() {
		// Example: layer URL ".../FeatureServer/0" with object id 5 gives
		// ".../FeatureServer/0/5/attachments".
		return layerUrl + "/" + objectId + "/attachments";
	}

	@Override
	public boolean validate() {
		// Only the layer URL is checked; any object id passes.
		return layerUrl != null;
	}

	@Override
	public Map generateRequestParams() {
		Map params = new LinkedHashMap();
		params.put("f", "json");
		return params;
	}
}
