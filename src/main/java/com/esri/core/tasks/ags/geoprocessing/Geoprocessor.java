package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides access to geoprocessing operations.
 */
public class Geoprocessor {
	
	/**
	 * The Geoprocessing task URL.
	 */
	private String url;

	private UserCredentials credentials;

	/**
	 * The requested spatial reference of the output geometry.
	 */
	private SpatialReference outSR;

	/**
	 * The spatial reference in which the geoprocessing is performed.
	 */
	private SpatialReference processSR;

	/**
	 * Creates an instance.
	 */
	public Geoprocessor(String url) {
		this.url = url;
	}

	/**
	 * Creates an instance.
	 */
	public Geoprocessor(String url, UserCredentials credentials) {
		this.url = url;
		// Keeps what getCopy returns, not the caller's object; a null credentials argument stays
		// null.
		this.credentials = credentials == null ? null : credentials.getCopy();
	}

	/**
	 * Returns the geoprocessor URL.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Sets the URL.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns the output spatial reference.
	 */
	public SpatialReference getOutSR() {
		return outSR;
	}

	/**
	 * Returns the process spatial reference.
	 */
	public SpatialReference getProcessSR() {
		return processSR;
	}

	/**
	 * Sets the output spatial reference.
	 */
	public void setOutSR(SpatialReference sr) {
		this.outSR = sr;
	}

	/**
	 * Sets the process spatial reference.
	 */
	public void setProcessSR(SpatialReference sr) {
		this.processSR = sr;
	}

	/**
	 * Executes the task with the given input parameters.
	 * 
	 * @param inputParameters
	 *            The list of input parameters.
	 * @throws IOException
	 */
	public GPResultResource execute(List<GPParameter> inputParameters)
			throws IOException {

		// The spatial references are read on every call, so setting them again changes only the
		// requests made after that.
		final GPTaskParameters params = new GPTaskParameters(inputParameters);
		params.setOutSR(outSR);
		params.setProcessSR(processSR);
		// A synchronous request that blocks until the service answers or an IOException is thrown.
		final GPExecuteTask task = new GPExecuteTask(params, url, credentials);
		return task.executeInternal();
	}

	/**
	 * Starts a geoprocessing job with the given input parameters and returns
	 * immediately.
	 * 
	 * @param inputParameters
	 *            A list of input parameters.
	 */
	public GPJobResource submitJob(List<GPParameter> inputParameters) {

		final GPTaskParameters params = new GPTaskParameters(inputParameters);
		params.setOutSR(outSR);
		params.setProcessSR(processSR);
		// Polling is turned off so the call returns the job resource once the job is submitted,
		// without waiting for it to finish; use checkJobStatus to follow it.
		params.setPollForCompletion(false);
		final GPSubmitJobAndPollTask task = new GPSubmitJobAndPollTask(params,
				url, credentials);
		return task.execute();
	}

	/**
	 * Checks and returns an existing geoprocessing job.
	 * 
	 * @param jobId
	 *            The job Id.
	 */
	public GPJobResource checkJobStatus(String jobId) {

		final GPJobStatusParameters params = new GPJobStatusParameters(jobId);
		final GPJobStatusTask task = new GPJobStatusTask(params, url,
				credentials);
		return task.execute();
	}

	/**
	 * Returns the result data associated with an asynchronous job.
	 * 
	 * @param jobId
	 *            The job Id.
	 * @param paramName
	 *            The name of the output parameter for which the result should
	 *            be fetched.
	 * @throws IOException
	 */
	public GPParameter getResultData(String jobId, String paramName)
			throws IOException {
		return getResult(jobId, paramName, false);
	}

	/**
	 * Returns the result image associated with an asynchronous job.
	 * 
	 * @param jobId
	 *            The job Id.
	 * @param paramName
	 *            The name of the output parameter for which the result should
	 *            be fetched.
	 * @throws IOException
	 */
	public GPParameter getResultImage(String jobId, String paramName)
			throws IOException {
		return getResult(jobId, paramName, true);
	}

	/**
	 * Shared by getResultData and getResultImage; isImage only decides whether returnType=data is
	 * sent.
	 */
	private GPParameter getResult(String jobId, String paramName,
			boolean isImage) throws IOException {
		final Map<String, String> params = new HashMap<String, String>();

		if (!isImage)
			params.put("returnType", "data");

		// outSR is sent only when it is set and has a non-negative ID; otherwise the service's
		// default applies.
		if (outSR != null && outSR.getID() >= 0)
			params.put("outSR", String.valueOf(outSR.getID()));

		// For jobId "j1" and paramName "out", the request goes to url + "/jobs/j1/results/out".
		// Neither value is encoded here.
		return GPParameter.createFromJson(JsonHandler.request(url + "/jobs/" + jobId
				+ "/results/" + paramName, params,
				ServiceCredentials.getInstance(url, credentials)));
	}
}
