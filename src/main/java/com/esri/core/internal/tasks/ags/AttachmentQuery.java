/*
 * Lists the attachments of one feature. execute requests the feature's attachments URL with the
 * parameter's request values and the task's credentials. It converts each element of the
 * attachmentInfos array in the JSON reply into an AttachmentInfo.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;

import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * 
 */
public class AttachmentQuery extends Task {

	private static final long serialVersionUID = 1L;

	public AttachmentQuery(AttachmentParameter parameters, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		super(parameters, serviceURL, credentials, listener);
	}

	public AttachmentQuery(AttachmentParameter parameters, String serviceURL,
			UserCredentials credentials) {
		super(parameters, serviceURL, credentials);
	}

	@Override
	public AttachmentInfo[] execute() throws JsonParseException {
		try {
		String uri = null;
		Map<String, String> param = null;
		
		StringBuilder sb = new StringBuilder(serviceURL).append('/').append(((AttachmentParameter) actionInput).getObjectId()).append("/attachments");
		uri = sb.toString();
		
		param = actionInput.generateRequestParams();

		AttachmentInfo[] result = null;
		JsonParser jp = JsonHandler
				.request(uri, param, getServiceCredentials());
		ArrayList<AttachmentInfo> attInfos = new ArrayList<AttachmentInfo>();

		if (!JsonUtil.isObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the result response.");
		} else {
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jp.getCurrentName();
				jp.nextToken();
				if ("attachmentInfos".equals(fieldName)) {
					if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
						// Clearing first means that a repeated attachmentInfos key keeps only its
						// last array.
						attInfos.clear();
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							attInfos.add(AttachmentInfo.fromJson(jp));
						}
					}
				} else {
					// Values of other fields are passed over whole, including nested objects and
					// arrays.
					jp.skipChildren();
				}
			}
		}

		jp.close();

		// Gives an empty array, not null, when the reply has no attachmentInfos array or the array
		// is empty.
		result = attInfos.toArray(new AttachmentInfo[0]);

		return result;
		} catch (Throwable ex) {
			// Any failure, checked or unchecked, goes to JsonUtil.sneakyThrow, and its return
			// value is thrown.
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
