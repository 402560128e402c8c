/*
 * Posts the unregister parameters to the service's unRegisterReplica operation and parses the JSON
 * reply into a GeodatabaseTaskResult, closing the parser whether or not parsing succeeds.
 */
package com.esri.core.internal.tasks.geodatabase;

import com.esri.core.internal.util.JsonUtil;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.GeodatabaseTaskResult;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * A Task that unregisters geodatabase with a replica.
 */
public class UnregisterGeodatabaseTask extends Task {

	private static final long serialVersionUID = 1L;

	public UnregisterGeodatabaseTask(TaskParameters unregisterParams, String serviceURL, UserCredentials gc) {
		super(unregisterParams, serviceURL, gc);
	}

	public UnregisterGeodatabaseTask(TaskParameters unregisterParams, String serviceURL, UserCredentials gc,
			TaskListener tl) {
		super(unregisterParams, serviceURL, gc, tl);
	}

	@Override
	public GeodatabaseTaskResult execute() throws JsonParseException {
		try {
		GeodatabaseTaskResult result = null;

		JsonParser jp = JsonHandler.post(getServiceURL() + "/unRegisterReplica",
				actionInput.generateRequestParams(), false, getServiceCredentials());
		try {
			result = GeodatabaseTaskResult.fromJson(jp);
		} finally {
			jp.close();
		}
		return result;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
