package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.io.IOException;

/**
 * Gets the input parameters for a GP Task.
 */
class GetGPTaskInfoTask extends Task {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates an instance.
	 */
	public GetGPTaskInfoTask(GPBasicTaskParameters taskParameters, String serviceURL, UserCredentials userCredentials) {
		this(taskParameters, serviceURL, userCredentials, null);
	}

	/**
	 * Creates an instance.
	 */
	public GetGPTaskInfoTask(GPBasicTaskParameters taskParameters, String taskURL, UserCredentials userCredentials, TaskListener listener) {
		// The base class is built first, so a null taskParameters is only rejected after super has
		// run.
		super(taskParameters, taskURL, userCredentials, listener);
		if (taskParameters == null)
			throw new EsriServiceException("The get GP task info task requires input parameters");

		// The action input is set only when the parameters pass validation.
		if (taskParameters.validate())
			setActionInput(taskParameters);
	}

	/**
	 * Gets the input parameters for a GP Task.
	 */
	@Override
	public GPTaskInfo execute() throws IOException {
		// The result comes only from serviceURL and credentials.
		return GPTaskInfo.fromUrl(serviceURL, credentials);
	}
}
