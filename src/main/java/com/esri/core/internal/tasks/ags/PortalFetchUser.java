/*
 * Fetches the profile of the user named in the credentials and builds a PortalUser from the reply.
 * The URL is base/community/users/{userName}. execute returns null without sending a request when
 * there are no credentials or the user name is null.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalUser;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class PortalFetchUser extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchUser(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials) {
		this(queryParams, serviceURL, credentials, null);
	}
	
	public PortalFetchUser(PortalParameters queryParams, String serviceURL,
			UserCredentials credentials, TaskListener listener) {
		// toServiceURL is static, so it can be evaluated on the constructor arguments before super
		// runs.
		super(queryParams, toServiceURL(serviceURL, credentials), credentials, listener);
	}
	
	private final static String toServiceURL(String serviceURL, UserCredentials credentials)
	{
		// without credentials execute() returns null, so the URL is never requested
		return serviceURL+"/community/users/"+(credentials != null ? credentials.getUserName() : null);
	}
	
	@Override
	public PortalUser execute() throws JsonParseException {
		// With credentials set, only the user-name check decides; credentials whose getUserName()
		// is null give null here.
		if (credentials == null || (credentials != null && credentials.getUserName() == null))
			return null;
		
		JsonParser parser = JsonHandler.request(serviceURL, 
				actionInput.generateRequestParams(), getServiceCredentials());
		
		// The input must be PortalParameters; its portal is passed to PortalUser.fromJson.
		PortalUser user  = PortalUser.fromJson(parser, ((PortalParameters)getActionInput()).portal);
		
		return user;
	}
}
