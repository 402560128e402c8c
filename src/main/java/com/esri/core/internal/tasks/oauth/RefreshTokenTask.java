/*
 * Posts refresh-token parameters to an https version of the given URL and parses the JSON reply
 * into a Token.
 */
package com.esri.core.internal.tasks.oauth;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;

public class RefreshTokenTask extends Task {

    private static final long serialVersionUID = 1L;

    public RefreshTokenTask(RefreshTokenTaskParameters params, String url) {
        super(params, makeHttps(url), null);
    }

    public RefreshTokenTask(RefreshTokenTaskParameters params, String url, TaskListener taskListener) {
        super(params, makeHttps(url), null, taskListener);
    }

    @Override
    public Token execute() {
        // The URL is used exactly as given, with no endpoint path appended, so it must name the
        // endpoint itself; the parameters are not validated before posting.
        JsonParser parser = JsonHandler.post(getServiceURL(), actionInput.generateRequestParams(), false, null);
        Token token = new Token(parser);
        // Closed after parsing; an IOException from close goes through JsonUtil.sneakyThrow.
        try { parser.close(); } catch (IOException e) { throw JsonUtil.sneakyThrow(e); }
        
        return token;
    }

    private static String makeHttps(String url) {
   	    if (url.contains("http://")) {
    	    return url.replace("http://", "https://");
       }
      
      return url;
    }
}
