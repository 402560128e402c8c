/*
 * Fetches a feature service's description and parses it into a FeatureServiceInfo. Both
 * constructors pass a null action input, so execute requests the service URL with no parameters,
 * only the credentials. It then hands the parser and the URL to FeatureServiceInfo.fromJson. The
 * listener form differs only in passing a TaskListener to Task.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.ags.FeatureServiceInfo;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.codehaus.jackson.JsonParser;

public class FetchFeatureServiceInfo extends Task{


	private static final long serialVersionUID = 1L;
	
public FetchFeatureServiceInfo(String url, UserCredentials credentials,
			TaskListener listener) {
		super(null, url, credentials, listener);
}
public FetchFeatureServiceInfo(String url, UserCredentials credentials) {
	super(null, url, credentials);
}

	@Override
	public FeatureServiceInfo execute() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        JsonParser jp = JsonHandler.request(serviceURL, null, getServiceCredentials());
        return FeatureServiceInfo.fromJson(jp, serviceURL);
	}
}
