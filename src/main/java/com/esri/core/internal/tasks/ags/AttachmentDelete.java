/*
 * Deletes attachments of one feature. execute posts the parameter's own request values to the
 * feature's deleteAttachments URL. It turns each entry of the deleteAttachmentResults array in the
 * JSON reply into one edit result.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureEditResult;

import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * 
 */
public class AttachmentDelete extends Task {

	private static final long serialVersionUID = 1L;

	public AttachmentDelete(AttachmentParameter parameters, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		super(parameters, serviceURL, credentials, listener);
	}

	public AttachmentDelete(AttachmentParameter parameters, String serviceURL,
			UserCredentials credentials) {
		super(parameters, serviceURL, credentials);
	}

	@Override
	public FeatureEditResult[] execute() throws JsonParseException {
		try {
		String uri = null;
		Map<String, String> param = null;

		AttachmentParameter ap = (AttachmentParameter) actionInput;
		// Unlike the add task, nothing is appended to the URL here, and any extra values come from
		// generateRequestParams.
		StringBuilder sb = new StringBuilder(serviceURL).append('/').append(ap.getObjectId()).append("/deleteAttachments");
		uri = sb.toString();
		
		param = actionInput.generateRequestParams();

		FeatureEditResult[] result = null;
		JsonParser jp = JsonHandler.post(uri, param, false, getServiceCredentials());
		ArrayList<FeatureEditResult> attInfos = new ArrayList<FeatureEditResult>();
		try {

		if (!JsonUtil.isObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the result response.");
		} else {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jp.getCurrentName();
				jp.nextToken();
				if ("deleteAttachmentResults".equals(fieldName)) {
					// Only an array value is read for this key.
					if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
						// Clearing first means that if the key appears twice, only the last array
						// is kept.
						attInfos.clear();
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							attInfos.add(FeatureEditResult.fromJson(jp));
						}
					}
				} else {
					// Any other field's value is passed over, including nested objects and arrays.
					jp.skipChildren();
				}
			}
		}

		} finally {
			// Closes the parser whether parsing finishes or throws.
			jp.close();
		}

		// Yields an empty array, never null, when the field is missing or holds no entries.
		result = attInfos.toArray(new FeatureEditResult[0]);

		return result;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
