package com.esri.core.geodatabase;

import com.esri.core.map.FeatureResult;

import java.util.List;

/**
 * What applying a feature service table's edits gave: the edited features as the service holds
 * them, the same edits as the local table recorded them, and one result per failed edit.
 */
public class GeodatabaseFeatureServiceTableEditResult {

	private final FeatureResult serverResult;

	private final FeatureResult localResult;

	private final List failedResults;

	GeodatabaseFeatureServiceTableEditResult(FeatureResult serverResult, FeatureResult localResult,
			List failedResults) {
		this.serverResult = serverResult;
		this.localResult = localResult;
		this.failedResults = failedResults;
	}

	public FeatureResult getServerResult() {
		return serverResult;
	}

	public FeatureResult getLocalResult() {
		return localResult;
	}

	public List getFailedResults() {
		return failedResults;
	}
}
