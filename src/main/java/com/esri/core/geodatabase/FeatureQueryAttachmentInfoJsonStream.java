package com.esri.core.geodatabase;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.io.UserCredentials;

import java.io.InputStream;

/**
 * Queries a feature's attachment infos and returns the service's JSON answer as a stream.
 */
class FeatureQueryAttachmentInfoJsonStream extends Task {

	private static final long serialVersionUID = 1L;

	FeatureQueryAttachmentInfoJsonStream(QueryAttachmentInfoParametersInternal parameters, UserCredentials credentials) {
		super(parameters, parameters.getUrl(), credentials);
	}

	@Override
	public InputStream execute() {
		return ByteArrayHandler.requestInputStream(serviceURL, actionInput.generateRequestParams(), getServiceCredentials());
	}
}
