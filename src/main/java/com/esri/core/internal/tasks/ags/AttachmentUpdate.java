/*
 * Replaces the content of an existing attachment. execute builds the feature's updateAttachment
 * URL and sends the new file or stream as a multipart "attachment" part. Extra form values carry
 * the attachment id and an optional gdbVersion. The updateAttachmentResult object is then read
 * from the JSON reply.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.MultipartFileForHttpURLConnection;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureEditResult;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * 
 */
public class AttachmentUpdate extends Task {

	private static final long serialVersionUID = 1L;

	public AttachmentUpdate(AttachmentUpdateParameter parameters, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		super(parameters, serviceURL, credentials, listener);
	}

	public AttachmentUpdate(AttachmentUpdateParameter parameters, String serviceURL,
			UserCredentials credentials) {
		super(parameters, serviceURL, credentials);
	}

	@Override
	public FeatureEditResult execute() throws JsonParseException {
		try {
		String uri = null;
		MultipartFileForHttpURLConnection param = null;

		AttachmentUpdateParameter ap = (AttachmentUpdateParameter)actionInput;
		// gdbVersion goes into the multipart body here, not into the query string as in the add
		// task.
		StringBuilder sb = new StringBuilder(serviceURL).append('/').append(ap.getObjectId()).append("/updateAttachment");
		uri = sb.toString();
		
		// Extra multipart values sent with the upload. attachmentId is stored as a boxed Long.
		// gdbVersion is put only when set, so a null version adds no field.
		Map multiPartQuery = new HashMap();
		multiPartQuery.put("attachmentId", ap.getAttachmentId());
		if (ap.getGeodatabaseVersion() != null) {
			multiPartQuery.put("gdbVersion", ap.getGeodatabaseVersion());
		}

		// A non-null file wins over the input stream, which is used only when the file is null.
		if (ap.getFile() != null) {
			param = new MultipartFileForHttpURLConnection(ap.getFile(),
					ap.getName(), "attachment", ap.getContentType(),
					multiPartQuery);
		} else {
			param = new MultipartFileForHttpURLConnection(ap.getInputStream(),
					ap.getName(), "attachment", ap.getContentType(),
					multiPartQuery);
		}

		// Remains null, and is returned as null, if the reply lacks updateAttachmentResult.
		FeatureEditResult result = null;
		JsonParser jp = JsonHandler.post(uri, param, 1, getServiceCredentials());
		try {

		if (!JsonUtil.isObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the Update Attachement result response.");
		} else {
			// Each pass reads a field name, steps to its value, and either parses it as the result
			// or skips it whole.
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jp.getCurrentName();
				jp.nextToken();
				if ("updateAttachmentResult".equals(fieldName)) {
					result = FeatureEditResult.fromJson(jp);
				} else {
					jp.skipChildren();
				}
			}
		}

		} finally {
			// Closes the parser on both the normal and the failing path.
			jp.close();
		}

		return result;
		} catch (Throwable ex) {
			// Any failure, checked or unchecked, is passed to JsonUtil.sneakyThrow, and its return
			// value is thrown.
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
