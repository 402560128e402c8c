package com.esri.core.internal.tasks;

import com.esri.core.internal.io.handler.ResponseListener;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.io.UserCredentials;

/**
 * @hide
 * 
 */
public abstract class Task extends CoreTask {
	/**
	 * Represents the layer or service to be operated on.
	 */
	public final String serviceURL;

	private static final long serialVersionUID = 1L;
	ResponseListener responseListener;
	public UserCredentials credentials;

	/**
	 * @param params It represents various input parameters for generating a task request.
	 * @param url It represents a service to which the request should be sent.
	 * @param credentials It represents credentials object
	 */
	public Task(TaskParameters params, String url, UserCredentials credentials) {
		// No callback is given, so CoreTask supplies its default listener.
		this(params, url, credentials, null);
	}

	public Task(TaskParameters params, String url,
			UserCredentials credentials, TaskListener callback) {
		super(params, callback);
		this.credentials = credentials;
		this.serviceURL = url;
	}

	public ResponseListener getResponseListener() {
		return responseListener;
	}

	public void setResponseListener(final ResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public UserCredentials getCredentials() {
		return credentials;
	}

	public void setCredentials(final UserCredentials credentials) {
		this.credentials = credentials;
	}

	/**
	 * Built on each call from the current credentials, so a later setCredentials affects later
	 * calls.
	 */
	public ServiceCredentials getServiceCredentials() {
		return ServiceCredentials.getInstance(serviceURL, credentials);
	}
}
