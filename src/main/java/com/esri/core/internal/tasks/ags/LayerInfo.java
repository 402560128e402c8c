/*
 * Fetches one layer's description and returns it as a LayerServiceInfo with the service URL set on
 * it. The URL-only constructors leave the action input null, so execute sends no request
 * parameters. The LayerInfoParams constructor makes execute send that object's map, which can
 * carry a dynamic layer and the advanced-symbols flag.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.ags.LayerServiceInfo;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.codehaus.jackson.JsonParser;

public class LayerInfo extends Task{


	private static final long serialVersionUID = 1L;


public LayerInfo(String url, UserCredentials credentials,
			TaskListener listener) {
		super(null, url, credentials, listener);
}
public LayerInfo(String url, UserCredentials credentials) {
	super(null, url, credentials);
}

public LayerInfo(LayerInfoParams actionInput, String serviceURL,
		UserCredentials userCredentials) {
	super(actionInput, serviceURL, userCredentials);
}

	@Override
	public LayerServiceInfo execute() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		JsonParser jp = JsonHandler.request(serviceURL, actionInput != null ? actionInput.generateRequestParams() : null, getServiceCredentials());
		LayerServiceInfo info = LayerServiceInfo.fromJson(jp);
		// The parser is closed once parsing finishes, before the URL is attached to the result.
		jp.close();
		info.setURL(serviceURL);
		return info;		    
	}
}
