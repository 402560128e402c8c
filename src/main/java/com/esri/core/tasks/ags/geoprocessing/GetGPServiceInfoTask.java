/*
 * Fetches the description of a geoprocessing service. The constructor checks the parameters and
 * hands URL, credentials and listener to the Task base, and execute() builds a GPServiceInfo from
 * the inherited service URL and credentials.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import org.codehaus.jackson.JsonParseException;

/**
 * Gets the input parameters for a GP service.
 */
class GetGPServiceInfoTask extends Task {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates an instance.
	 */
	public GetGPServiceInfoTask(GPBasicTaskParameters taskParameters, String serviceURL, UserCredentials userCredentials) {
		this(taskParameters, serviceURL, userCredentials, null);
	}

	/**
	 * Creates an instance.
	 */
	public GetGPServiceInfoTask(GPBasicTaskParameters taskParameters, String serviceURL, UserCredentials userCredentials, TaskListener listener) {
		super(taskParameters, serviceURL, userCredentials, listener);
		// The null check can only run after super(...), because Java requires the superclass
		// constructor call to come first.
		if (taskParameters == null)
			throw new EsriServiceException("The get GP service info task requires input parameters");

		// When validate() is false the action input is cleared to null; when it is true this
		// constructor leaves it as it is.
		if (!taskParameters.validate())
			setActionInput(null);
	}

	/**
	 * Gets the input parameters for a GP service.
	 */
	@Override
	public GPServiceInfo execute() throws JsonParseException {
		// The parameters object is not read here; only the URL and credentials go into the
		// request.
		return GPServiceInfo.fromUrl(serviceURL, credentials);
	}
}
