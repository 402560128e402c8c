package com.esri.arcgis.app.maptools.search;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import unnamed.DownloadState;
import unnamed.QueryListener;
import unnamed.TaskScheduler;

/**
 * Passes the collated, sorted results to the search tool, then marks this task finished in the
 * scheduler.
 */
class SearchTaskListener implements QueryListener {

	final SearchTask searchTask;

	SearchTaskListener(SearchTask task) {
		searchTask = task;
	}

	@Override
	public void onQuerySuccess(Bundle resultBundle) {
		ArrayList<SearchResult> searchResults = resultBundle.getParcelableArrayList(
				SearchTask.KEY_COLLATED_SEARCH_RESULTS);
		this.searchTask.mSearchTool.showResults(searchResults);
		TaskScheduler.getInstance().setState(searchTask.mToken.getId(), DownloadState.FINISHED);
	}

	@Override
	public void onQueryError(Bundle resultBundle) {
		// Errors are logged, the search tool gets no results, and the task is marked finished.
		// The bundle may be null, and the layer id may be absent.
		if (resultBundle != null) {
			String layerId = resultBundle.getString(SearchTask.KEY_LAYER_ID);
			String message = resultBundle.getString("BUNDLE_KEY_QUERY_MESSAGE");
			Log.e(SearchTask.TAG, String.format(
					"[SearchTask][onQueryError] Layer ID: %s, Message: %s", layerId, message));
		}
		this.searchTask.mSearchTool.showResults(new ArrayList<SearchResult>());
		TaskScheduler.getInstance().setState(searchTask.mToken.getId(), DownloadState.FINISHED);
	}
	
	@Override
	public void onQueryProgress(Bundle dataBundle) {
	}

}
