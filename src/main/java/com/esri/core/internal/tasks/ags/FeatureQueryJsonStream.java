package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.ags.query.QueryTaskParametersInternal;
import com.esri.core.io.UserCredentials;

import java.io.InputStream;
import java.util.Map;

/**
 * Executes a query with the parameters f=json and jsonStream=true and
 * returns the server response as a stream.
 */
public class FeatureQueryJsonStream extends Task {

	private static final long serialVersionUID = 1L;
	
	public FeatureQueryJsonStream(QueryTaskParametersInternal actionInput, String serviceURL, UserCredentials userCredentials) {
		super(actionInput, serviceURL, userCredentials);
	}
	
	@Override
    public InputStream execute()  {
        // actionInput must be a QueryTaskParametersInternal, or this cast throws.
        QueryTaskParametersInternal params = (QueryTaskParametersInternal)actionInput;
		Map requestParams = actionInput.generateRequestParams();
		
		//make sure format is json
		requestParams.put("f", "json");
		// These are put after the parameters are generated, so they overwrite any f or jsonStream
		// value those held.
		requestParams.put("jsonStream","true");
		
        // Same path rule as the plain query. The returned stream belongs to the caller, who must
        // close it.
        return ByteArrayHandler.requestInputStream(serviceURL + (params.isDynamicLayerQuery() ? "/dynamicLayer" : "") + "/query", 
        			requestParams, getServiceCredentials());
    }
}
