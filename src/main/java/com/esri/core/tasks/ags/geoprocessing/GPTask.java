/*
 * Base for geoprocessing tasks that checks its parameters at construction and holds the messages
 * returned by the service. Construction throws EsriServiceException when the parameters are null
 * or their validate() returns false; subclasses fill _messages, which getMessages returns.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

abstract class GPTask extends Task {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until a subclass stores the messages of a finished job.
	 */
	protected GPMessage[] _messages;

	public GPTask(GPTaskParameters taskParameters, String gpServiceURL,
			UserCredentials userCredentials) {
		// Delegates with a null listener so both constructors run the same parameter checks.
		this(taskParameters, gpServiceURL, userCredentials, null);
	}

	public GPTask(GPTaskParameters taskParameters, String gpServiceURL,
			UserCredentials userCredentials, TaskListener taskListener) {
		super(taskParameters, gpServiceURL, userCredentials, taskListener);
		if (taskParameters == null)
			throw new EsriServiceException(
					"The geoprocess task requires input parameters");
		boolean bResult = taskParameters.validate();
		if (!bResult)
			throw new EsriServiceException(
					"The geoprocess task parameter validation fails");
	}

	public synchronized GPMessage[] getMessages() {
		return _messages;
	}

	public GPServiceInfo getServiceInfo() {
		return (((GPTaskParameters) getActionInput()).getServiceInfo());
	}

	public GPTaskInfo getTaskInfo() {
		return (((GPTaskParameters) getActionInput()).getTaskInfo());
	}
}
