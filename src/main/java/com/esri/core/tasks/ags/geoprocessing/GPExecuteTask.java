/*
 * Runs a geoprocessing job synchronously. It sends the task's parameters to the service's execute
 * endpoint and parses the reply into a GPResultResource. It then stores that result's messages in
 * the inherited _messages field and returns the output parameters.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.io.IOException;

class GPExecuteTask extends GPTask {
	private static final long serialVersionUID = 1L;

	public GPExecuteTask(GPTaskParameters input, String service, UserCredentials userCredentials) {
		super(input, service, userCredentials);
	}

	public GPExecuteTask(GPTaskParameters input, String service, UserCredentials userCredentials,
			TaskListener callback) {
		super(input, service, userCredentials, callback);
		// This check runs after the superclass constructor; the three-argument constructor has no
		// such check.
		if (input == null)
			throw new EsriServiceException("The geoprocess execute task requires input parameters");
	}

	@Override
	public GPParameter[] execute() throws IOException {
		GPResultResource resourceSet = executeInternal();
		// The messages are saved before the return so that they stay on the task after execute
		// finishes.
		_messages = resourceSet.getMessages();
		return resourceSet.getOutputParameters();
	}

	GPResultResource executeInternal() throws IOException {
		GPTaskParameters requestParam = (GPTaskParameters) getActionInput();
		// Synchronous request to the service's "/execute" endpoint. The parsed response is
		// read by GPResultResource.
		org.codehaus.jackson.JsonParser jsonResponse = JsonHandler.request(getServiceURL() + "/execute", requestParam.generateRequestParams(),
				getServiceCredentials());
		return GPResultResource.fromJson(jsonResponse);
	}
}
