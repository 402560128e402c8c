package com.esri.core.tasks.ags.geoprocessing;

/**
 * Callback interface for returning the job's status.
 */

public interface GPJobStatusCallback {
	/**
	 * Receives a job resource together with the geoprocessing messages that go with it.
	 */
	public void statusUpdated(GPJobResource jobResource,
			GPMessage[] geprocessingMessages);
}
