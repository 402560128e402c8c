/*
 * Runs a feature query against a service URL and returns the whole JSON response as a string.
 * execute appends /dynamicLayer for dynamic-layer queries and then /query. It sends the parameters
 * from the QueryTaskParametersInternal input with the service credentials and reads the response
 * into a Jackson tree.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.ags.query.QueryTaskParametersInternal;
import com.esri.core.io.UserCredentials;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class FeatureQueryJSON extends Task {
    private static final long serialVersionUID = 1L;

    public FeatureQueryJSON(QueryTaskParametersInternal actionInput, String serviceURL, UserCredentials userCredentials) {
        super(actionInput, serviceURL, userCredentials);
    }

    @Override
    public String execute() throws IOException {
    	JsonParser jp = null;
    	try{
    		QueryTaskParametersInternal params = (QueryTaskParametersInternal)actionInput;
    		jp = JsonHandler.requestWithInputStream(serviceURL + (params.isDynamicLayerQuery() ? "/dynamicLayer" : "") + "/query",
    				actionInput.generateRequestParams(), getServiceCredentials());
    		ObjectMapper mapper = new ObjectMapper();
    		// Reading the full tree and serialising it again yields the response as one JSON
    		// string. The finally block closes the parser even when reading fails.
    		JsonNode node = mapper.readTree(jp);
    		return node.toString();
    	}
    	finally{
    		if(jp != null)
    			jp.close();
    	}
    }
}
