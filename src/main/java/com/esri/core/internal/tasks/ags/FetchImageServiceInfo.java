/*
 * Requests an image service's description at the service URL, with no parameters and the service
 * credentials, and parses it into an ImageServiceInfo, the type ExportImageParameters reads
 * default mosaic settings from. The two constructors differ only in whether a TaskListener is
 * passed on.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.value.ImageServiceInfo;
import com.esri.core.io.UserCredentials;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class FetchImageServiceInfo extends Task {

	private static final long serialVersionUID = 1L;

public FetchImageServiceInfo(String url, UserCredentials credentials,
			TaskListener listener) {
		super(null, url, credentials, listener);
}
public FetchImageServiceInfo(String url, UserCredentials credentials) {
	super(null, url, credentials);
}

	@Override
	public ImageServiceInfo execute() throws JsonParseException {
        JsonParser jp = JsonHandler.request(serviceURL, null, getServiceCredentials());
        return ImageServiceInfo.fromJson(jp, serviceURL);
	}
}
