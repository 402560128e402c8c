package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.io.UserCredentials;

import java.io.InputStream;
import java.util.Map;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * Handler to query the list of AttachmentResult as a REST JSON feed.
 */
public class AttachmentQueryJsonStream extends
		Task {

	private static final long serialVersionUID = 1L;

	public AttachmentQueryJsonStream(AttachmentParameter parameters,
			String serviceURL, UserCredentials credentials) {
		super(parameters, serviceURL, credentials);
	}

	@Override
	public InputStream execute() {
		String uri = null;
		Map<String, String> param = null;

		AttachmentParameter ap = (AttachmentParameter) actionInput;
		// This builds the same URL and parameters as AttachmentQuery, but the response is not
		// parsed.
		StringBuilder sb = new StringBuilder(serviceURL).append('/').append(ap.getObjectId()).append("/attachments");
		uri = sb.toString();

		param = actionInput.generateRequestParams();

		// The raw response stream goes back to the caller. This method never reads or closes it.
		InputStream is = ByteArrayHandler.requestInputStream(uri, param, getServiceCredentials());

		return is;

	}

}
