/*
 * Downloads the raw data of one portal item as a stream instead of parsing it. The URL is
 * base/content/items/{itemId}/data. execute hands that URL, the request params and the credentials
 * to ByteArrayHandler.requestInputStream.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

import java.io.InputStream;

public class PortalFetchItemData extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchItemData(PortalParameters queryParams, String serviceURL, String itemId,
			UserCredentials credentials) {
		this(queryParams, serviceURL, itemId, credentials, null);
	}
	
	public PortalFetchItemData(PortalParameters queryParams, String serviceURL, String itemId,
			UserCredentials credentials, TaskListener listener) {
		super(queryParams, toServiceURL(serviceURL, itemId), credentials, listener);
	}

	private final static String toServiceURL(String serviceURL, String itemId)
	{
		return serviceURL+"/content/items/"+itemId+"/data";
	}
	
	@Override
	public InputStream execute() {
		// The stream is returned as is; reading and closing it is up to the caller.
		return ByteArrayHandler.requestInputStream(serviceURL, 
				actionInput.generateRequestParams(), getServiceCredentials());
	}

}
