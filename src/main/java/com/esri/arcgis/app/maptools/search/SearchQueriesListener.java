/*
 * Gathers the results of the sub-tasks that SearchTask schedules into one list and reports them
 * once. Each successful sub-task adds its place results or feature results to a shared list and is
 * then passed to the base listener. When the last sub-task finishes, whether it succeeded or
 * failed, the list is sorted and sent on under SearchTask's collated key.
 */
package com.esri.arcgis.app.maptools.search;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.MultiQueryListener;
import unnamed.QueryListener;

class SearchQueriesListener extends MultiQueryListener {

	private ArrayList<SearchResult> mCollatedResults;
	final SearchTask searchTask;
	
	public SearchQueriesListener(SearchTask task, QueryListener queryListener,
			int numSubTasks) {
		super(queryListener, numSubTasks);
		searchTask = task;
		mCollatedResults = new ArrayList<SearchResult>();
	}
	
	@Override
	protected void onMultipleQuerySuccess(Bundle dataBundle) {
		// SearchResult.compareTo puts feature results before place results. Collections.sort is
		// stable, so each group keeps the order in which its results arrived.
		Collections.sort(mCollatedResults);
		Bundle data = new Bundle();
		data.putParcelableArrayList(SearchTask.KEY_COLLATED_SEARCH_RESULTS, mCollatedResults);
		super.onMultipleQuerySuccess(data);
	}

	@Override
	public void onQuerySuccess(Bundle dataBundle) {
		ArrayList<SearchResult> queryResults = dataBundle.getParcelableArrayList(
				SearchPlaceTask.KEY_SEARCH_PLACE_RESULTS);
		if (queryResults != null) {
			// Sub-tasks run as separate scheduled tasks, so appends to the shared list are locked
			// on the list itself.
			synchronized (mCollatedResults) {
				mCollatedResults.addAll(queryResults);
			}			
		}	
		
		queryResults = dataBundle.getParcelableArrayList("KEY_SEARCH_FEATURES_RESULTS");
		if (queryResults != null) {
			synchronized (mCollatedResults) {
				mCollatedResults.addAll(queryResults);
			}			
		}	
		super.onQuerySuccess(dataBundle);		
	}

	@Override
	public void onQueryError(Bundle errorBundle) {
		// A failed sub-task counts as finished, so the results of the others are still passed on.
		if (mSubQueriesInProgress.decrementAndGet() == 0) {
			// The error bundle is ignored here, because onMultipleQuerySuccess builds its own
			// bundle from the collated list.
			onMultipleQuerySuccess(errorBundle);
		}
	}
}
