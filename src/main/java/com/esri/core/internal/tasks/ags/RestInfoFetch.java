/*
 * Fetches a service's REST info JSON from its URL with the given credentials and parses it into a
 * RestInfo, using a shortened connection timeout only for this request.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.HttpHandler;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.internal.value.RestInfo;
import com.esri.core.io.UserCredentials;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class RestInfoFetch extends Task {

	private static final long serialVersionUID = 1L;

	public RestInfoFetch(String serviceURL, UserCredentials serviceCredentials) {
		// No task parameters are passed, because the request needs only the URL and credentials.
		super(null, serviceURL, serviceCredentials);
	}

	/**
	 * Any failure, checked or not, is rethrown unchanged through sneakyThrow. The finally block
	 * restores the static connection timeout to 1200000 and closes the parser whether the fetch
	 * succeeds or throws.
	 */
	@Override
	public RestInfo execute() throws JsonParseException { try {
		
		JsonParser jsonParser = null;
		
		try {
			HttpHandler.setConnectionTimeout(10000);
			
			jsonParser = JsonHandler.request(serviceURL, null, getServiceCredentials());
			return RestInfo.fromJson(jsonParser);
			
		} finally {
			HttpHandler.setConnectionTimeout(1200000);
			if (jsonParser != null)
				jsonParser.close();
		}
		
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

}
