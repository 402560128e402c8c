/*
 * Finishes a geodatabase job from a saved status. If the job is still running, it polls the status
 * info's update URL, then turns a completed result into a ServerFile. Polling goes through the
 * PollingHelper field, which setStatusCallback configures.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.tasks.PollingHelper;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.ServerFile;

import java.net.MalformedURLException;

class PollAndFetchGeodatabaseTask extends Task {

	private static final long serialVersionUID = 1L;

	private GeodatabaseStatusInfo _status = null;


	private PollingHelper _pollingHelper = new PollingHelper();


	/**
	 * status must be non-null, because its update URL becomes the task's service URL.
	 */
	public PollAndFetchGeodatabaseTask(GeodatabaseStatusInfo status, UserCredentials credentials) {
		super(null, status.getUpdateUrl(), credentials);
		_status = status;
	}

	public PollAndFetchGeodatabaseTask(GeodatabaseStatusInfo status, UserCredentials credentials,
			TaskListener listener) {
		super(null, status.getUpdateUrl(), credentials, listener);
		_status = status;
	}


	public void setStatusCallback(GeodatabaseStatusCallback callback, CallbackListener<?> listener) {
		_pollingHelper.setCallback(callback,listener);
	}


	public GeodatabaseStatusInfo getStatus() {
		return _status;
	}


	@Override
	public ServerFile execute() throws MalformedURLException {

		// Poll geodatabase status until completed...
		UserCredentials cred = getCredentials();

		ServerFile result = null;

		// Polling is skipped when the stored status is already COMPLETED or COMPLETED_WITH_ERRORS.
		// Otherwise _status is replaced by the status the helper returns, so getStatus reflects
		// the latest poll.
		if (!GeodatabaseStatusInfo.Status.COMPLETED.equals(_status.getStatus()) && !GeodatabaseStatusInfo.Status.COMPLETED_WITH_ERRORS.equals(_status.getStatus())) {

			_status = (GeodatabaseStatusInfo) _pollingHelper.waitForCompletion(1000, getServiceURL(), cred, GeodatabaseStatusInfo.Status.PENDING, new GeodatabaseStatusPollHelper());
		}

		// Only COMPLETED yields a file, which gets the task's credentials; COMPLETED_WITH_ERRORS
		// or any other status returns null.
		if (GeodatabaseStatusInfo.Status.COMPLETED.equals(_status.getStatus())) {
			result = new ServerFile(_status.getResultUrl());
			result.setCredentials(getCredentials());
		}

		return result;
	}

}
