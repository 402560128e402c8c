/*
 * Fetches one portal item by id and builds a PortalItem from it. The constructor turns the base
 * URL into the item's address. execute passes the parser straight to PortalItem.fromJson together
 * with the portal from the PortalParameters input.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.PortalItem;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class PortalFetchItem extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchItem(PortalParameters queryParams, String serviceURL,
			String itemId, UserCredentials credentials) {
		this(queryParams, serviceURL, itemId, credentials, null);
	}
	
	public PortalFetchItem(PortalParameters queryParams, String serviceURL,
			String itemId, UserCredentials credentials, TaskListener listener) {
		super(queryParams, toServiceURL(serviceURL, itemId), credentials, listener);
	}
	
	private final static String toServiceURL(String serviceURL, String itemId)
	{
		// For example, base B and id 42 give B/content/items/42, and a null id becomes the text
		// "null".
		return serviceURL+"/content/items/"+itemId;
	}
	
	@Override
	public PortalItem execute() throws JsonParseException {
		JsonParser parser = JsonHandler.request(serviceURL, 
				actionInput.generateRequestParams(), getServiceCredentials());
		
		// The cast needs a PortalParameters input; any other input type throws ClassCastException.
		return PortalItem.fromJson(parser, ((PortalParameters)getActionInput()).portal);
	}
}
