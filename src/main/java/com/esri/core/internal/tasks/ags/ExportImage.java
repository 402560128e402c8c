/*
 * Fetches the bytes of the service's exportImage endpoint. It appends "/exportImage" to the
 * service URL and hands the parameters' request values and the task's credentials to
 * ByteArrayHandler, returning the bytes unparsed.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

/**
 * An internal class. NOT TO BE CONSUMED BY CLIENTS.
 * 
 */
public class ExportImage extends Task {

	private static final long serialVersionUID = 1L;

	public ExportImage(ExportImageParameters ep, String serviceURL,
			UserCredentials credentials, TaskListener taskListener) {
		super(ep, serviceURL, credentials, taskListener);
	}

	public ExportImage(ExportImageParameters ep, String serviceURL,
			UserCredentials credentials) {
		super(ep, serviceURL, credentials);
	}

	@Override
	public byte[] execute() {
		String uri = serviceURL + "/exportImage";
		// Uses the three-argument ByteArrayHandler.request, whereas the export task passes an
		// extra null argument.
		return ByteArrayHandler.request(uri,
				actionInput.generateRequestParams(), getServiceCredentials());
	}
}
