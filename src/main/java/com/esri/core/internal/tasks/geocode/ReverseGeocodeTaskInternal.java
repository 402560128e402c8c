/*
 * Performs one reverse geocode request. The parameters are built from actionInput when execute
 * runs and sent with the credentials to the service URL plus "/reverseGeocode". The JSON reply is
 * parsed by LocatorReverseGeocodeResult.fromJson.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geocode.LocatorReverseGeocodeResult;

import org.codehaus.jackson.JsonParser;

/**
 * Reverse geocode the given location.
 * 
 */
public class ReverseGeocodeTaskInternal extends Task {

	private static final long serialVersionUID = 1L;

	public ReverseGeocodeTaskInternal(ReverseGeocodeParametersInternal input, String url,
			UserCredentials credentials) {
		// Same as the four-argument constructor with a null listener.
		this(input, url, credentials, null);
	}

	public ReverseGeocodeTaskInternal(ReverseGeocodeParametersInternal input, String url,
			UserCredentials credentials, TaskListener listener) {
		super(input, url, credentials, listener);
	}

	/**
	 * Execute the reverse geocode operation with a request to the service.
	 */
	@Override
	public LocatorReverseGeocodeResult execute() {
		// No parsing happens here; the shape of the reply is left entirely to
		// LocatorReverseGeocodeResult.fromJson.
		JsonParser jsonParser = JsonHandler.request(getServiceURL()
				+ "/reverseGeocode", actionInput.generateRequestParams(),
				getServiceCredentials());

		return LocatorReverseGeocodeResult.fromJson(jsonParser);
	}
}
