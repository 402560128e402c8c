package com.esri.core.tasks.tilecache;

import com.esri.core.internal.io.handler.JsonHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.tasks.PollingHelper.StatusCallback;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.geoprocessing.GPGetJobResultParameters;
import com.esri.core.tasks.ags.geoprocessing.GPGetJobResultTask;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource.JobStatus;
import com.esri.core.tasks.ags.geoprocessing.GPString;

import java.io.IOException;

/**
 * Polls an export tiles (or size estimate) job of a geoprocessing task URL, <task>/jobs/<id>, and
 * reads the job's out_service_url result once it has succeeded.
 */
final class TileCacheLayerStatusPollHelper implements StatusCallback {

	private final String jobId;

	TileCacheLayerStatusPollHelper(String jobId) {
		this.jobId = jobId;
	}

	@Override
	public TileCacheJobResource getStatusObject(String url, UserCredentials credentials) throws IOException {
		GPJobResource job = GPJobResource.fromJson(JsonHandler.request(url + "/jobs/" + jobId, null,
				ServiceCredentials.getInstance(url, credentials)));
		String resultUrl = null;
		if (JobStatus.SUCCEEDED.equals(job.getJobStatus())) {
			GPGetJobResultTask result = new GPGetJobResultTask(new GPGetJobResultParameters(job, "out_service_url",
					false), url, credentials);
			resultUrl = ((GPString) result.execute()).getValue();
		}
		return new TileCacheJobResource(job, resultUrl);
	}

	@Override
	public Object getStatus(Object job) {
		return ((TileCacheJobResource) job).getJobStatus();
	}

	/**
	 * Succeeded, failed, cancelled, deleted and timed out jobs are done; any other status,
	 * including null, keeps polling.
	 */
	@Override
	public boolean isComplete(Object status) {
		return JobStatus.SUCCEEDED.equals(status) || JobStatus.FAILED.equals(status)
				|| JobStatus.CANCELLED.equals(status) || JobStatus.DELETED.equals(status)
				|| JobStatus.TIMED_OUT.equals(status);
	}

	/**
	 * No job resource is known once polling fails; the polling helper reports the error.
	 */
	@Override
	public Object determineFailedStatus(Exception e) {
		return null;
	}
}
