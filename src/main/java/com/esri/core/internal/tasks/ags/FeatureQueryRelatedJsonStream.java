/*
 * Sends a related-records query to the service URL plus /queryRelatedRecords and returns the raw
 * response stream; nothing here reads or closes it.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.ags.query.QueryRelatedRecordsParametersInternal;
import com.esri.core.io.UserCredentials;

import java.io.InputStream;
import java.util.Map;

public class FeatureQueryRelatedJsonStream extends Task {
	
	private static final long serialVersionUID = 1L;

	public FeatureQueryRelatedJsonStream(QueryRelatedRecordsParametersInternal actionInput, String serviceURL, UserCredentials userCredentials) {
		super(actionInput, serviceURL, userCredentials);
	}

	@Override
	public InputStream execute(){
		Map requestParams = actionInput.generateRequestParams();
		
		//make sure format is json
		requestParams.put("f", "json");
		// f and jsonStream are set after the parameters are generated, so these values replace
		// anything the input produced.
		requestParams.put("jsonStream","true");		
		
		return ByteArrayHandler.requestInputStream(serviceURL+"/queryRelatedRecords", requestParams, getServiceCredentials());
	}
}
