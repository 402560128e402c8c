/*
 * Uploads one attachment to a feature. execute builds the addAttachment URL from the service URL
 * and the parameter's object id. It wraps the parameter's file or input stream as a multipart part
 * named "attachment" and posts it with the task's credentials. It then reads the single edit
 * result from the JSON reply.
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

import java.net.URLEncoder;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * 
 */
public class AttachmentAdd extends Task {

	private static final long serialVersionUID = 1L;
	
	public AttachmentAdd(AttachmentParameter parameters, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		super(parameters, serviceURL, credentials, listener);
	}

	public AttachmentAdd(AttachmentParameter parameters, String serviceURL,
			UserCredentials credentials) {
		super(parameters, serviceURL, credentials);
	}

	@Override
	public FeatureEditResult execute() throws JsonParseException {
		try {
		String uri = null;
		MultipartFileForHttpURLConnection param = null ;
		
		AttachmentParameter ap = (AttachmentParameter) actionInput;
		// The path is serviceURL/objectId/addAttachment. gdbVersion is added as a query string
		// only when it is non-null, and its value is URL-encoded as UTF-8. For example, objectId 12 with
		// version "v1" gives ".../12/addAttachment?gdbVersion=v1".
		StringBuilder sb = new StringBuilder(serviceURL).append('/').append(ap.getObjectId()).append("/addAttachment").append((ap.getGeodatabaseVersion() == null) ? "" : "?gdbVersion=" + URLEncoder.encode(ap.getGeodatabaseVersion(), "UTF-8"));
		uri = sb.toString();
		
		// A non-null file takes precedence, and the input stream is sent only when the file is
		// null, so a parameter carrying both uploads the file.
		if (ap.getFile() != null) {
			param = new MultipartFileForHttpURLConnection(ap.getFile(),
					ap.getName(), "attachment", ap.getContentType());
		} else { 
			param = new MultipartFileForHttpURLConnection(ap.getInputStream(),
					ap.getName(), "attachment", ap.getContentType());
		}

		// Stays null, and null is returned, when the reply has no addAttachmentResult field.
		FeatureEditResult result = null;
		JsonParser jp = JsonHandler.post(uri, param, 1, getServiceCredentials());
		try {

		if (!JsonUtil.isObjectStart(jp)) {
			throw new EsriServiceException(
					"Unable to parse the Add Attachement result response.");
		} else {
			// Each pass reads a field name, moves to its value, and either parses that value as
			// the result or skips it. skipChildren passes over a nested object or array and does
			// nothing for a scalar value.
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jp.getCurrentName();
				jp.nextToken();
				if ("addAttachmentResult".equals(fieldName)) {
					result = FeatureEditResult.fromJson(jp);
				} else {
					jp.skipChildren();
				}
			}
		}

		} finally {
			// Closes the parser whether parsing finishes or throws.
			jp.close();
		}

		return result;
		} catch (Throwable ex) {
			// Any failure from URL encoding, the post or parsing, checked or unchecked, is handed
			// to JsonUtil.sneakyThrow, and whatever it returns is thrown.
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
