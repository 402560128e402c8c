/*
 * Calls a network-analysis service for service areas in two ways. getDefaultParameters requests
 * the service resource with f=json and parses the reply into a ServiceAreaTaskParametersInternal.
 * execute sends the request parameters that actionInput generates to the solveServiceArea
 * operation under serviceURL and parses the reply into a ServiceAreaResult. Both use the
 * credentials from getServiceCredentials and close the JSON parser in a finally block, whether
 * parsing succeeds or throws.
 */
package com.esri.core.internal.tasks.na;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.na.ServiceAreaResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class ServiceAreaTaskInternal extends Task {

	private static final long serialVersionUID = 1L;
	
	public ServiceAreaTaskInternal(ServiceAreaTaskParametersInternal actionInput,
			String serviceURL, UserCredentials credentials) {
		super(actionInput, serviceURL, credentials);
	}
	
	public ServiceAreaTaskInternal(ServiceAreaTaskParametersInternal actionInput,
			String serviceURL, UserCredentials credentials, TaskListener listener) {
		super(actionInput, serviceURL, credentials, listener);
	}
	
	public ServiceAreaTaskParametersInternal getDefaultParameters() throws JsonParseException, IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("f", "json");
		
		JsonParser jr = null;
		try {
			jr = JsonHandler.request(serviceURL, params, getServiceCredentials());
			return ServiceAreaTaskParametersInternal.fromJson(jr);
		}
		finally {			
			// jr stays null if the request itself threw, so in that case there is no parser to
			// close and the original exception propagates unchanged.
			if (jr != null)
				jr.close();
		}
	}
	
	@Override
	public ServiceAreaResult execute() throws JsonParseException, IOException {
		JsonParser jr = null;
		try {
			jr = JsonHandler.requestWithInputStream(this.serviceURL + "/solveServiceArea",
													actionInput.generateRequestParams(),
													getServiceCredentials(),
													true);
			ServiceAreaResult result = ServiceAreaResult.fromJson(jr);
			return result;
		}
		finally {			
			if (jr != null)
				jr.close();
		}
	}
}
