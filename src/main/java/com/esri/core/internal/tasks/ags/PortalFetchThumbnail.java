/*
 * Downloads a thumbnail image as bytes from a URL the caller supplies in full. No request
 * parameters are built: the constructors pass a null input, and execute sends null params to
 * ByteArrayHandler.request.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

public class PortalFetchThumbnail extends Task {
	private static final long serialVersionUID = 1L;
	
	public PortalFetchThumbnail(String serviceURL, UserCredentials credentials) {
		this(serviceURL, credentials, null);
	}
	
	public PortalFetchThumbnail(String serviceURL, UserCredentials credentials,
			TaskListener listener) {
		// serviceURL must already be the full address, because nothing is appended to it.
		super(null, serviceURL, credentials, listener);
	}
	
	@Override
	public byte[] execute() {
		return ByteArrayHandler.request(serviceURL, 
				null, getServiceCredentials());
		
	}
}
