package com.esri.core.tasks.tilecache;

import com.esri.core.internal.tasks.PollingHelper;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.tilepackage.ExportTileCacheTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;

import java.io.IOException;

/**
 * Submits an export tiles (or size estimate) job, reports that it was accepted, then polls the
 * job until it finishes. The statuses carry the geoprocessing task URL (<map service>/exportTiles
 * or /estimateExportTilesSize), which polling later resumes from.
 */
class RequestAndPollTileCacheTask extends Task {

	private static final long serialVersionUID = 1L;

	private PollingHelper _pollingHelper = new PollingHelper();

	private TaskListener _requestAcceptedListener;

	private boolean _estimateSize;

	public RequestAndPollTileCacheTask(ExportTileCacheParameters params, String serviceURL,
			UserCredentials credentials, TaskListener requestAcceptedListener, TaskListener completedListener) {
		super(params, serviceURL, credentials, completedListener);
		// Optional. When null, no acceptance notice is sent.
		_requestAcceptedListener = requestAcceptedListener;
	}

	public void setStatusCallback(ExportTileCacheStatusCallback callback, CallbackListener listener) {
		_pollingHelper.setCallback(callback, listener);
	}

	public void setEstimateSize(boolean estimateSize) {
		_estimateSize = estimateSize;
	}

	@Override
	public ExportTileCacheStatus execute() throws IOException {
		UserCredentials cred = getCredentials();
		ExportTileCacheTask requestTask = new ExportTileCacheTask((ExportTileCacheParameters) getActionInput(),
				getServiceURL(), cred);
		requestTask.setEstimateSize(_estimateSize);
		String jobId = requestTask.execute();
		String taskUrl = getServiceURL() + (_estimateSize ? ExportTileCacheTask.ESTIMATE_EXPORT_TILES_SIZE_URL_SUFFIX
				: ExportTileCacheTask.EXPORT_TILES_URL_SUFFIX);

		if (_requestAcceptedListener != null)
			_requestAcceptedListener.onCompletion((short) 1, new ExportTileCacheStatus(taskUrl, jobId));

		TileCacheJobResource job = (TileCacheJobResource) _pollingHelper.waitForCompletion(1000, taskUrl, cred,
				GPJobResource.JobStatus.NEW_JOB, new TileCacheLayerStatusPollHelper(jobId));
		// A failed poll leaves only the job id, which a later poll resumes from.
		return job != null ? new ExportTileCacheStatus(job, taskUrl) : new ExportTileCacheStatus(taskUrl, jobId);
	}
}
