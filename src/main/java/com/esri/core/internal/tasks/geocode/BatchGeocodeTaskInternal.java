/*
 * Runs a batch geocode as a single request. The parameters object turns its records into request
 * parameters, which are sent to the service URL with "/geocodeAddresses" appended. The JSON reply
 * is then handed to BatchGeocodeResult.fromJson.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geocode.BatchGeocodeResult;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class BatchGeocodeTaskInternal extends Task {

	private static final long serialVersionUID = 1L;

	public BatchGeocodeTaskInternal(TaskParameters input, String url,
			UserCredentials credentials) {
		// Same as the four-argument constructor with a null listener.
		this(input, url, credentials, null);
	}

	public BatchGeocodeTaskInternal(TaskParameters input, String url,
			UserCredentials credentials, TaskListener listener) {
		super(input, url, credentials, listener);
	}

	/**
	 * The parameters are generated from actionInput each time execute runs, so changes made to the
	 * input before the call are the ones sent.
	 */
	@Override
	public BatchGeocodeResult execute() throws JsonParseException {
		JsonParser jsonParser = JsonHandler.request(getServiceURL()
				+ "/geocodeAddresses", actionInput.generateRequestParams(),
				getServiceCredentials());
		return BatchGeocodeResult.fromJson(jsonParser);
	}
}
