/*
 * Requests a map service's description from the service URL with the service credentials and no
 * request parameters. It parses the response into a MapServiceInfo, passing the URL along to
 * fromJson. The two constructors differ only in whether a TaskListener is handed to Task.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.ags.MapServiceInfo;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.codehaus.jackson.JsonParser;

public class FetchMapServiceInfo extends Task{


	private static final long serialVersionUID = 1L;
	
public FetchMapServiceInfo(String url, UserCredentials credentials,
			TaskListener listener) {
		super(null, url, credentials, listener);
}
public FetchMapServiceInfo(String url, UserCredentials credentials) {
	super(null, url, credentials);
}

	@Override
	public MapServiceInfo execute() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        JsonParser jp = JsonHandler.request(serviceURL, null, getServiceCredentials());
        return MapServiceInfo.fromJson(jp, serviceURL);
	}
}
