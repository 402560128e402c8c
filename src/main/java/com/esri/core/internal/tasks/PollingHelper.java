package com.esri.core.internal.tasks;

import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;

import java.io.IOException;

/**
 * Utility class to poll for an asynchronous operation on the server. Users of
 * the class should provide an implementation of the StatusCallback interface.
 */
public class PollingHelper {

	/**
	 * 10 minutes in milliseconds
	 */
	private static final int STATUS_CHECK_FAILURE_THRESHOLD = 10 * 60 * 1000;

	/**
	 * Callback used by the helper class to query on the status of an
	 * asynchronous operation
	 * 
	 * 
	 */
	public interface StatusCallback {
		/**
		 * Calling this method should make a request to the server to update the
		 * status object that represents the state of an operation.
		 * 
		 * @param url
		 *            URL to request the status from
		 * @param credentials
		 *            Credentials for the request
		 * @return Updated status
		 * @throws IOException
		 *             If unable communicate with the server to determine status
		 */
		public Object getStatusObject(String url, UserCredentials credentials)
				throws IOException;

		/**
		 * Extracts the status from a status object.
		 * 
		 * @param statusObj
		 *            Status object
		 * @return the status of the operation
		 */
		public Object getStatus(Object statusObj);

		/**
		 * Checks if the operation has completed.
		 * 
		 * @param statusObj
		 *            Status to be checked.
		 * @return status of completion to indicate if operation completed
		 *         (regardless of success or failure).
		 */
		public boolean isComplete(Object statusObj);

		/**
		 * Builds the status object returned when polling gives up after exception e.
		 */
		public Object determineFailedStatus(Exception e);
	}

	/**
	 * Callback for providing status for a polling operation
	 * 
	 * 
	 */
	public static interface PollingStatusCallback<T> {
		public void statusUpdated(T statusObj);
	}

	private PollingStatusCallback _statusUpdatedCallback;
	private CallbackListener _listener;

	/**
	 * The invoking thread is blocked until the status callback says that the
	 * operation has completed
	 * 
	 * @param initialPollingIntervalMillis
	 *            Initial polling interval
	 * @param statusURL
	 *            URL to request the status from
	 * @param credentials
	 *            Credentials for the status requests
	 * @param initialStatus
	 *            Status used if the first status request fails
	 * @param callback
	 *            StatusCallback to check on the status of the asynchronous
	 *            operation
	 */
	public Object waitForCompletion(long initialPollingIntervalMillis,
			String statusURL, UserCredentials credentials,
			Object initialStatus, StatusCallback callback) {

		boolean running = true;
		long startWait = 0;
		long lastFailure = 0;
		long now;
		long lastStatusCheckTime = System.currentTimeMillis();
		long lastUpdatedTime = System.currentTimeMillis();
		// The interval grows with total wait. The initial value holds for the first 15 s, then 5
		// s, then 30 s after 2 min, then 60 s after 5 min. At 200 s elapsed, status is checked
		// every 30 s.
		long polling_interval = initialPollingIntervalMillis;
		Object statusObj = null;
		// If the first request fails, status stays initialStatus and statusObj stays null, but
		// polling still continues.
		Object status = initialStatus;
		startWait = System.currentTimeMillis();
		try {
			statusObj = callback.getStatusObject(statusURL, credentials);
			status = callback.getStatus(statusObj);
			notifyUpdateStatus(statusObj);
			lastFailure = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stops when the status is complete, the thread is interrupted, or a failure is not
		// ignored. Returns the last status object, or the determineFailedStatus result.
		while (running && !callback.isComplete(status)
				&& !Thread.currentThread().isInterrupted()) {
			now = System.currentTimeMillis();
			long elapsed = now - startWait;
			if (elapsed > 300000) {
				polling_interval = 60000;
			} else if (elapsed > 120000) {
				polling_interval = 30000;
			} else if (elapsed > 15000) {
				polling_interval = 5000;
			}

			if (now - lastStatusCheckTime >= polling_interval) {
				try {
					statusObj = callback.getStatusObject(statusURL,credentials);
					status = callback.getStatus(statusObj);
					notifyUpdateStatus(statusObj);
					lastFailure = 0;
				} catch (Exception e) {
					boolean ignoreFailure = false;
					// Only EsriServiceException failures are tolerated, for up to 10 minutes from
					// the first one in a run. A successful check resets lastFailure to 0. Any
					// other exception ends polling at once.
					if (e instanceof EsriServiceException) {
						// at the minimum, try calling once
						if (lastFailure == 0) {
							ignoreFailure = true;
							lastFailure = now;
						} else if ((now - lastFailure) < STATUS_CHECK_FAILURE_THRESHOLD) {
							ignoreFailure = true;
						}						
					}

					if (!ignoreFailure) {
						// consider this operation as failed if we cannot
						// get the status for a certain length of time
						running = false;
						// status is left unchanged here. Clearing running is what ends the loop.
						statusObj = callback.determineFailedStatus(e);
						if (_listener != null) {
							_listener.onError(e);
						}
					}
				}
				// Taken after the request, so the interval counts from the end of the last check.
				lastStatusCheckTime = System.currentTimeMillis();
			}
		}
		return statusObj;
	}

	void notifyUpdateStatus(Object status) {
		if (_statusUpdatedCallback != null) {
			_statusUpdatedCallback.statusUpdated(status);
		}
	}

	/**
	 * Either may be null, and then status notifications or error reports are skipped.
	 */
	public void setCallback(PollingStatusCallback callback,
			CallbackListener listener) {
		_statusUpdatedCallback = callback;
		_listener = listener;
	}
}
