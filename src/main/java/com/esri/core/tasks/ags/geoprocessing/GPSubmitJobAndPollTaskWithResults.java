/*
 * Runs a geoprocessing job to completion and then fetches its declared outputs. execute submits
 * and polls through execInternal(true), and only when the final status is SUCCEEDED it requests
 * each named data output and then each named image output, each through its own GPGetJobResultTask
 * that shares this task's service URL and credentials. Those results are bundled with the final
 * job resource into a GPJobResults.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource.JobStatus;

import java.io.IOException;
import java.util.ArrayList;

class GPSubmitJobAndPollTaskWithResults extends GPSubmitJobAndPollTaskCore {

	private static final long serialVersionUID = 1L;

	public GPSubmitJobAndPollTaskWithResults(GPTaskParameters taskParameters,
			String gpServiceURL, UserCredentials userCredentials) {
		super(taskParameters, gpServiceURL, userCredentials);
	}

	public GPSubmitJobAndPollTaskWithResults(GPTaskParameters taskParameters,
			String gpServiceURL, UserCredentials userCredentials,
			TaskListener taskListener) {
		super(taskParameters, gpServiceURL, userCredentials, taskListener);
	}

	/**
	 * Results keep a fixed order: every data output in listed order, then every image output. For
	 * any final status other than SUCCEEDED, or when both name arrays are null, the result holds
	 * an empty parameter array; a failing result request ends execute with its IOException.
	 */
	@Override
	public GPJobResults execute() throws IOException {

		GPJobResource jobResource = execInternal(true);
		GPTaskParameters gpTaskParams = (GPTaskParameters) getActionInput();
		ArrayList<GPParameter> params = new ArrayList<GPParameter>();
		if (jobResource.getJobStatus() == JobStatus.SUCCEEDED) {
			String[] outputDataParamNames = gpTaskParams
					.getOutputDataParamNames();
			String[] outputImageParamNames = gpTaskParams
					.getOutputImageParamNames();
			GPParameter gpParam;

			if (outputDataParamNames != null)
				for (String paramName : outputDataParamNames) {
					gpParam = getResultData(jobResource, paramName);
					params.add(gpParam);
				}

			if (outputImageParamNames != null)
				for (String paramName : outputImageParamNames) {
					gpParam = getResultImage(jobResource, paramName);
					params.add(gpParam);
				}
		}
		GPJobResults jobResults = new GPJobResults(jobResource, params
				.toArray(new GPParameter[0]));
		return jobResults;
	}

	/**
	 * Differs from getResultData only in the true flag passed to GPGetJobResultParameters, which
	 * getResultData sets to false.
	 */
	private GPParameter getResultImage(GPJobResource jobResource,
			String paramName) throws IOException {
		GPGetJobResultParameters taskParameters = new GPGetJobResultParameters(
				jobResource, paramName, true);
		GPGetJobResultTask gpResultTask = new GPGetJobResultTask(
				taskParameters, serviceURL, credentials);
		return gpResultTask.execute();
	}

	private GPParameter getResultData(GPJobResource jobResource,
			String paramName) throws IOException {
		GPGetJobResultParameters taskParameters = new GPGetJobResultParameters(
				jobResource, paramName, false);
		GPGetJobResultTask gpResultTask = new GPGetJobResultTask(
				taskParameters, serviceURL, credentials);
		return gpResultTask.execute();
	}

}
