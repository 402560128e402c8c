/*
 * Fetches a service endpoint and returns its whole JSON reply as a string. execute sends one
 * request through JsonHandler, reads a value of any shape with JsonUtil.parseUnknownObject, and
 * returns that value's toString form.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class LayerJSON extends Task {

	private static final long serialVersionUID = 1L;
	
	public LayerJSON(LayerInfoParams params, String url, UserCredentials creds, 
			TaskListener listener) {
		super(params, url, creds, listener);
	}

	/**
	 * Passes null as the input, so execute sends the request with null request params.
	 */
	public LayerJSON(String requestURL, UserCredentials requestCredential){
		super(null, requestURL, requestCredential);
	}
	public LayerJSON(LayerInfoParams params, String requestURL,
			UserCredentials requestCredential) {
		super(params, requestURL, requestCredential);
	}

	@Override
	public String execute() throws IOException {
		// actionInput is null when the two-argument constructor was used, so request params are
		// generated only when an input is set.
		JsonParser parser = JsonHandler.request(serviceURL, actionInput != null ? actionInput
				.generateRequestParams() : null, getServiceCredentials());
		String json = JsonUtil.parseUnknownObject(parser).toString();
		// The parser is closed only after the value has been turned into a string.
		parser.close();
		return json;
	}

}
