/*
 * Loads the portal's own description and builds a PortalInfo from the reply. The endpoint depends
 * on portal.isPreVersion162() of the PortalParameters input. Parsing of the whole reply is left to
 * PortalInfo.fromJson.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalException;
import com.esri.core.portal.PortalInfo;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class PortalFetchInfo extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchInfo(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials) {
		this(queryParams, serviceURL, credentials, null);
	}
	
	public PortalFetchInfo(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		// queryParams and its portal must be non-null, because they are read to pick the URL
		// before the superclass constructor runs.
		super(queryParams, toServiceURL(serviceURL, queryParams.portal.isPreVersion162()), credentials, listener);
	}
	
	private final static String toServiceURL(String serviceURL, boolean preVersion162)
	{
		// true gives serviceURL/accounts/self, and false gives serviceURL/portals/self.
		return serviceURL+(preVersion162?"/accounts/self":"/portals/self");
	}
	
	@Override
	public PortalInfo execute() throws PortalException,
			JsonParseException {
		JsonParser parser = JsonHandler.request(serviceURL, 
				actionInput.generateRequestParams(), getServiceCredentials());
		
		// The input must be PortalParameters, or the cast throws ClassCastException.
		PortalInfo info = PortalInfo.fromJson(parser, ((PortalParameters)getActionInput()).portal);
		return info;
	}
}
