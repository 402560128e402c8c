package com.esri.core.tasks.tilecache;

import com.esri.core.internal.tasks.PollingHelper;

/**
 * Polling callback that also receives each TileCacheJobResource returned by a status check.
 */
interface ExportTileCacheStatusCallback extends PollingHelper.PollingStatusCallback<TileCacheJobResource> {
	/**
	 * Called with the job resource returned by a status check.
	 * 
	 * @param jobResource
	 *            The job resource returned by the server.
	 */
	public void statusUpdated(TileCacheJobResource jobResource);
}
