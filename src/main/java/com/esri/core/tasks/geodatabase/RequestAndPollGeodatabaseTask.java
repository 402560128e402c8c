/*
 * Submits a generate-geodatabase request and reports that it was accepted, then waits on the
 * PollingHelper for the returned status URL. The result carries that status URL as its update URL,
 * which is the URL PollAndFetchGeodatabaseTask polls.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.tasks.PollingHelper;
import com.esri.core.internal.tasks.Task;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.geodatabase.RequestGeodatabaseTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;

import java.io.IOException;
import java.net.URISyntaxException;

class RequestAndPollGeodatabaseTask extends Task {


	private static final long serialVersionUID = 1L;


	private PollingHelper _pollingHelper = new PollingHelper();


	/**
	 * An optional listener that is told as soon as the request returns a status URL, before
	 * polling starts; when it is null, that notice is skipped.
	 */
	private TaskListener _requestAcceptedListener;


	public RequestAndPollGeodatabaseTask(GenerateGeodatabaseParameters params, String serviceURL, UserCredentials credentials) {
		super(params, serviceURL, credentials);
	}

	public RequestAndPollGeodatabaseTask(GenerateGeodatabaseParameters params,
			String serviceURL, UserCredentials credentials, TaskListener requestAcceptedListener,
			TaskListener completedListener) {
		super(params, serviceURL, credentials, completedListener);

		_requestAcceptedListener = requestAcceptedListener;
	}


	public void setStatusCallback(GeodatabaseStatusCallback callback, CallbackListener<GeodatabaseStatusInfo> listener) {
		_pollingHelper.setCallback(callback, listener);
	}


	@Override
	public GeodatabaseStatusInfo execute() throws IOException, URISyntaxException {
	    // Submit request...
		UserCredentials cred = getCredentials();
		// The cast relies on the GenerateGeodatabaseParameters passed to the constructor.
		GenerateGeodatabaseParameters params = (GenerateGeodatabaseParameters) getActionInput();

		RequestGeodatabaseTask requestTask = new RequestGeodatabaseTask(params, getServiceURL(), cred);
		String statusUrl = requestTask.execute();

		// The listener gets a new status info built from the service URL and the status URL,
		// before any polling happens.
		if (_requestAcceptedListener != null)
			_requestAcceptedListener.onCompletion((short) 1, new GeodatabaseStatusInfo(getServiceURL(), statusUrl));

		// Poll geodatabase status until completed...
		GeodatabaseStatusInfo result = (GeodatabaseStatusInfo) _pollingHelper.waitForCompletion(1000, statusUrl, cred, GeodatabaseStatusInfo.Status.PENDING, new GeodatabaseStatusPollHelper());
		// Setting the update URL lets the returned status be handed to
		// PollAndFetchGeodatabaseTask, which uses it as its service URL.
		result.setUpdateUrl(statusUrl);

		return result;
	}

}
