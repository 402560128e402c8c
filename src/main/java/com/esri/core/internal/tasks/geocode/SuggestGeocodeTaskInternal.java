/*
 * Requests suggestions. execute builds the parameters from actionInput and sends them with the
 * credentials to the service URL plus "/suggest". It returns the list that
 * LocatorSuggestionResult.fromJson builds from the reply.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geocode.LocatorSuggestionResult;

import java.util.List;

import org.codehaus.jackson.JsonParser;

/**
 * Suggest geocode task. Call to get suggestions.
 * 
 */
public class SuggestGeocodeTaskInternal extends Task {
	private static final long serialVersionUID = -8460458048146548887L;

	/**
	 * Path appended to the service URL for every suggest request.
	 */
	private static final String SUGGEST_URL = "/suggest";

	/**
	 * Accepts any TaskParameters subtype, and the request holds whatever its generateRequestParams
	 * returns. This constructor passes a null listener.
	 */
	public SuggestGeocodeTaskInternal(TaskParameters input, String url,
			UserCredentials credentials) {
		this(input, url, credentials, null);
	}

	public SuggestGeocodeTaskInternal(TaskParameters input, String url,
			UserCredentials credentials, TaskListener listener) {
		super(input, url, credentials, listener);
	}

	/**
	 * Execute the suggest operation with the get.
	 */
	@Override
	public List execute() {

		JsonParser jsonParser = JsonHandler.request(getServiceURL()
				+ SUGGEST_URL, actionInput.generateRequestParams(),
				getServiceCredentials());

		return LocatorSuggestionResult.fromJson(jsonParser);
	}
}
