/*
 * Downloads a generated geodatabase as a byte stream from the task's service URL. The URL is
 * re-encoded before the request, the task's credentials are passed along, and no request
 * parameters are sent.
 */
package com.esri.core.internal.tasks.geodatabase;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * A Task that downloads the generated local geodatabase.
 * 
 */
public class FetchGeodatabaseTask extends Task {

	private static final long serialVersionUID = 1L;

	public FetchGeodatabaseTask(String serviceURL, UserCredentials gc) {
		super(null, serviceURL, gc);
	}

	public FetchGeodatabaseTask(String serviceURL, UserCredentials gc, TaskListener tL) {
		super(null, serviceURL, gc, tL);
	}

	@Override
	public InputStream execute() throws MalformedURLException, URISyntaxException {
		// The multi-argument URI constructor quotes characters that are illegal in each part, and
		// toASCIIString escapes non-ASCII ones, so a path such as /a b/x.geodatabase is requested
		// as /a%20b/x.geodatabase; user info and any fragment are dropped.
		final URL URL = new URL(getServiceURL());
		String encodedUri = new URI(URL.getProtocol(), null, URL.getHost(), URL.getPort(), URL.getPath(),
				URL.getQuery(), null).toASCIIString();
		return ByteArrayHandler.requestInputStream(encodedUri, null, getServiceCredentials());
	}
}
