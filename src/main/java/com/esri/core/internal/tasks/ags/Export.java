/*
 * Fetches the raw bytes of the service's export endpoint. execute appends "/export" to the service
 * URL and passes the parameters' request values and the task's credentials to ByteArrayHandler. It
 * returns those bytes unparsed.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

/**
 * A streamed API Export.
 * 
 */
public class Export extends Task {

	private static final long serialVersionUID = 1L;

	public Export(ExportParameters ep, String serviceURL,
			UserCredentials credentials, TaskListener taskListener) {
		super(ep, serviceURL, credentials, taskListener);
	}

	public Export(ExportParameters ep, String serviceURL,
			UserCredentials credentials) {
		super(ep, serviceURL, credentials);
	}

	@Override
	public byte[] execute() {
		String uri = serviceURL + "/export";
		return ByteArrayHandler.request(uri, actionInput.generateRequestParams(), getServiceCredentials(), null);
	}
}
