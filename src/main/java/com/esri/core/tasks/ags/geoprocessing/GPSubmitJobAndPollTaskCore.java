/*
 * Submits a geoprocessing job to the service's submitJob endpoint and, when asked, polls the job's
 * status URL until the job reaches a final state. execInternal drives the flow: submitJob posts
 * the request built from the task parameters, notifyUpdateStatus reports that first response, the
 * job ID is stored, and waitForCompletion loops on checkJobStatus. A registered status callback
 * receives each reported job resource with only the messages it has not yet been given, tracked by
 * a shared index. getJobStatus and cancel use the stored job ID, so they need execInternal to have
 * run first.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource.JobStatus;

import java.util.Calendar;
import java.util.Map;

import org.codehaus.jackson.JsonParser;

abstract class GPSubmitJobAndPollTaskCore extends GPTask {
	
	private static final long serialVersionUID = 1L;
	private GPJobStatusCallback _statusCallback;
	/**
	 * Index of the first message not yet passed to the status callback; execInternal resets it to
	 * 0 for each newly submitted job.
	 */
	private int _idxLastMessageReceived = -1;
	private String _jobID;
	private static final boolean stretchyPollInterval = false;

	public GPSubmitJobAndPollTaskCore(GPTaskParameters taskParameters,
			String gpServiceURL, UserCredentials userCredentials) {
		super(taskParameters, gpServiceURL, userCredentials);
	}

	public GPSubmitJobAndPollTaskCore(GPTaskParameters taskParameters,
			String gpServiceURL, UserCredentials userCredentials,
			TaskListener taskListener) {
		super(taskParameters, gpServiceURL, userCredentials, taskListener);
	}

	public void setStatusCallback(GPJobStatusCallback statusCallback) {
		_statusCallback = statusCallback;
	}
	
	/**
	 * Makes a fresh status request for the stored job ID rather than returning a cached value; if
	 * the request or parsing throws, the exception is printed and null is returned.
	 */
	public JobStatus getJobStatus() {
		GPJobResource jobResource;
		JobStatus status = null;
		try {
			jobResource = checkJobStatus(_jobID);
			status = jobResource.getJobStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Sends a request to the job's cancel endpoint under the service URL; the reply is not read,
	 * so the job's new status shows only on a later status check.
	 */
	public void cancel() {
		JsonHandler.request(getServiceURL() + "/jobs/" + _jobID + "/cancel",
				null, getServiceCredentials());
	}

	/**
	 * When async is false the submit response is returned as is; when true this call blocks in
	 * waitForCompletion, using the parameters' status interval (1000 ms unless changed), and
	 * returns the final job resource.
	 */
	protected GPJobResource execInternal(boolean async) {
		GPJobResource jobResource = submitJob();

		// Reset before the first notification so the callback receives every message of this job
		// starting at index 0.
		_idxLastMessageReceived = 0;
		notifyUpdateStatus(jobResource);

		// Stored before any polling because checkJobStatus, getJobStatus and cancel all build
		// their URLs from this ID.
		_jobID = jobResource.getJobID();

		if (async) {
			long checkInterval = ((GPTaskParameters) getActionInput())
					.getStatusCallbackInterval();
			jobResource = waitForCompletion(jobResource, checkInterval);
		}

		return jobResource;
	}

	/**
	 * Each loop pass compares the time elapsed since the last request with checkInterval and makes
	 * a new request only once that much time has passed; with 1000, a request at t=0 is followed
	 * by the next at t>=1000 ms. The loop has no sleep between passes.
	 */
	protected GPJobResource waitForCompletion(GPJobResource jobResource,
			float checkInterval) {
		long idxLast = Calendar.getInstance().getTimeInMillis();
		long idxEnd;
		JobStatus jobStatus = null;
		try {
			// If this first check throws, the exception is printed and the resource passed in (the
			// submit response) is used to decide whether to poll.
			jobResource = checkJobStatus(_jobID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		jobStatus = jobResource.getJobStatus();
		
		// Polls the job status every checkInterval milliseconds until the job reaches a final state.
		boolean poll = true;
		while (poll) {
			if (JobStatus.CANCELLED.equals(jobStatus)
					|| JobStatus.DELETED.equals(jobStatus)
					|| JobStatus.FAILED.equals(jobStatus)
					|| JobStatus.SUCCEEDED.equals(jobStatus)
					|| JobStatus.TIMED_OUT.equals(jobStatus)) {
				poll = false;
				continue;
			}

			idxEnd = Calendar.getInstance().getTimeInMillis();
			float interval = (float) (idxEnd - idxLast);
			if (interval >= checkInterval) {
				// A failed status request ends the poll: its error goes to the caller.
				jobResource = checkJobStatus(_jobID);
				try {
					jobStatus = jobResource.getJobStatus();
					notifyUpdateStatus(jobResource);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The timer restarts after the request and notification finish, so each interval
				// is measured from the end of one check.
				idxLast = Calendar.getInstance().getTimeInMillis();

			}

		}

		// Keeps the final job's messages so GPTask.getMessages returns them after execution.
		_messages = jobResource.getMessages();

		return jobResource;
	}

	/**
	 * Nothing is done without a callback. Example: with the index at 3 and a response carrying 5
	 * messages, the callback gets messages[3] and messages[4] and the index becomes 5; a response
	 * with no messages gives the callback a null delta and leaves the index unchanged.
	 */
	private void notifyUpdateStatus(GPJobResource jobResource) {
		if (_statusCallback != null) {
			GPMessage[] messages = jobResource.getMessages();
			GPMessage[] messageDelta = null;
			int msgCount = messages != null ? messages.length : 0;
			if (msgCount > 0) {
				int deltaCount = msgCount - _idxLastMessageReceived;
				messageDelta = new com.esri.core.tasks.ags.geoprocessing.GPMessage[deltaCount];
				for (int i = _idxLastMessageReceived, j = 0; i < msgCount; i++, j++) {
					messageDelta[j] = messages[i];
				}
				_idxLastMessageReceived = msgCount;
			}
			_statusCallback.statusUpdated(jobResource, messageDelta);
		}
	}

	/**
	 * Posts the parameters' request map (input values, optional spatial references, returnZ and
	 * returnM) to "<serviceURL>/submitJob" and parses the JSON reply into a job resource.
	 */
	private GPJobResource submitJob() {
		GPTaskParameters param = (GPTaskParameters) getActionInput();
		Map r = param.generateRequestParams();
		
		String strUrl = getServiceURL();
		strUrl = strUrl + "/submitJob";
		JsonParser jsonParser = JsonHandler.request(strUrl, r, getServiceCredentials());

		GPJobResource jobResource = GPJobResource.fromJson(jsonParser);

		return jobResource;
	}

	/**
	 * Requests "<serviceURL>/jobs/<jobID>" with no parameters; any failure of the request or
	 * parsing propagates to the caller.
	 */
	private GPJobResource checkJobStatus(String jobID) {
		GPTaskParameters param = (GPTaskParameters) getActionInput();
		String strResult = getServiceURL();
		strResult = strResult + "/jobs/" + jobID;
		
		JsonParser jsonParser = JsonHandler.request(strResult, null, getServiceCredentials());

		GPJobResource jobResource = GPJobResource.fromJson(jsonParser);

		return jobResource;
	}
}
