package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.tasks.PollingHelper;

/**
 * Implement this callback to obtain the latest status of the geodatabase
 * generation.
 */
public interface GeodatabaseStatusCallback extends PollingHelper.PollingStatusCallback<GeodatabaseStatusInfo> {
	/**
	 * Receives the latest status of the geodatabase generation. The polling contract comes from
	 * PollingHelper.PollingStatusCallback.
	 */
	void statusUpdated(GeodatabaseStatusInfo status);
}
