/*
 * Requests an OAuth token over https and turns the JSON reply into a Token. The constructor forces
 * the URL to https and throws on parameters that fail validation, so execute only runs on a
 * checked request; execute then picks the device-registration or token endpoint from the
 * parameters and parses the response.
 */
package com.esri.core.internal.tasks.oauth;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

/**
 * 
 * OAuth GetTokenTask
 */
public class GetTokenTask extends Task {

    private static final long serialVersionUID = 1L;

    public GetTokenTask(GetTokenTaskParameters params, String url) {
        super(params, makeHttps(url), null);
        // Validation runs after the superclass constructor, so bad parameters surface as an
        // EsriServiceException from construction rather than from execute.
        if (!params.validate()) {
            throw new EsriServiceException(
                    "At least one parameter is missing or incorrect. App secret must be set for application logins. ");
        }
    }

    public GetTokenTask(GetTokenTaskParameters params, String url, TaskListener taskListener) {
        super(params, makeHttps(url), null, taskListener);
        if (!params.validate()) {
            throw new EsriServiceException(
                    "At least one parameter is missing or incorrect. App secret must be set for application logins. ");
        }
    }
    
	@Override
	public Token execute() {
        Map<String, String> params = actionInput.generateRequestParams();
        JsonParser parser;
        // Device parameters go to the registerDevice endpoint; user and application grants both
        // post to the token endpoint.
        if (((GetTokenTaskParameters) actionInput).isRegisterDevice()) {
        	 parser = JsonHandler.registerPortalClient(getServiceURL() + "/oauth2/registerDevice", params);
        } else {
            parser = JsonHandler.post(getServiceURL() + "/oauth2/token", params, false, null);
        }
        Token token = new Token(parser);
        // The parser is closed only after Token has read it; an IOException from close is handed
        // to JsonUtil.sneakyThrow and the result is thrown.
        try { parser.close(); } catch (IOException e) { throw JsonUtil.sneakyThrow(e); }
        
		return token;
	}

   private static String makeHttps(String url) {
	   // token requests always go over https
	    if (url.contains("http://")) {
	    	return url.replace("http://", "https://");
	    }
	    
	   return url;
    }
}
