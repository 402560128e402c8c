package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.tasks.PollingHelper.StatusCallback;
import com.esri.core.internal.tasks.geodatabase.GetGeodatabaseStatusTask;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.geodatabase.GeodatabaseStatusInfo.Status;

/**
 * Helper for handling status responses and interpret the job status information
 * from the response depending on the geodatabase request that generated the
 * response.
 * 
 */
final class GeodatabaseStatusPollHelper implements StatusCallback
{

	/**
	 * Bridges the untyped callback methods to the typed ones below. Passing objects of other types
	 * throws ClassCastException.
	 */
	@Override
	public Object getStatus(Object job)
	{
		return getStatus((GeodatabaseStatusInfo) job);
	}

	@Override
	public boolean isComplete(Object status)
	{
		return isComplete((GeodatabaseStatusInfo.Status) status);
	}

	@Override
	public GeodatabaseStatusInfo getStatusObject(String url, UserCredentials userCredentials)
	{
		GeodatabaseStatusInfo jinfo = null;
		// A null URL is never requested. The failed info returned instead carries an error, so the
		// poller stops.
		if (url != null)
		{
			GetGeodatabaseStatusTask task = new GetGeodatabaseStatusTask(url, userCredentials);
			jinfo = task.execute();
		}
		else
		{
			// we return an info that has an error set and pretend it is a failed job
			jinfo = new GeodatabaseStatusInfo(url);
		}
		return jinfo;
	}

	/**
	 * Gets the status.
	 * 
	 * @param status
	 *            the status object
	 * @return the status
	 */
	public Status getStatus(GeodatabaseStatusInfo status)
	{
		return status.getStatus();
	}

	/**
	 * Checks if is complete status of a request.
	 * 
	 * @param status
	 *            the status
	 * @return true, if is complete
	 */
	public boolean isComplete(Status status)
	{
		// These four statuses are terminal. Every other status, including null, means polling
		// continues.
		return Status.COMPLETED.equals(status) || Status.COMPLETED_WITH_ERRORS.equals(status)
				|| Status.FAILED.equals(status) || Status.EXCEPTION.equals(status);
	}

    /*
     * (non-Javadoc)
     *
	 * @see com.esri.core.internal.tasks.PollingHelper.StatusCallback#determineFailedStatus(java.lang.Exception)
	 */
    @Override
    public GeodatabaseStatusInfo determineFailedStatus(Exception e) {
        // The EXCEPTION status this produces is terminal under isComplete.
        return new GeodatabaseStatusInfo(e);
    }
}
