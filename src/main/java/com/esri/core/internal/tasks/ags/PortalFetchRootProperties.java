/*
 * Reads the portal root resource and extracts only its "currentVersion" value as text. execute
 * walks the top-level fields until it meets that key, then stops. It returns null when
 * JsonUtil.isObjectStart rejects the reply or when the key never appears. Errors are rethrown
 * unchecked through JsonUtil.sneakyThrow.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class PortalFetchRootProperties extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchRootProperties(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials) {
		super(queryParams, serviceURL, credentials);
	}
	
	public PortalFetchRootProperties(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		super(queryParams, serviceURL, credentials, listener);
	}

	@Override
	public String execute() { try {
		String version = null;
		JsonParser parser = null;
		parser = JsonHandler.request(serviceURL, 
				actionInput.generateRequestParams(), getServiceCredentials());
		
		if (!JsonUtil.isObjectStart(parser))
			return version;
		
		while (JsonToken.END_OBJECT != parser.nextToken())
		{
			String key = parser.getCurrentName();
			// Steps from the field name onto its value, so getText below reads the value rather
			// than the name.
			parser.nextToken();
			if (key.equals("currentVersion") )
			{
				// getText returns the token's text, so a numeric version such as 2.3 comes back as
				// the string "2.3".
				version = parser.getText();
				// Leaving here leaves the rest of the reply unread.
				break;
			}
		}
		
		return version;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

}
