/*
 * Runs a name search by fanning it out into sub-tasks. There is one find-place task if that option
 * is on, and one feature task for each configured search layer that is found in the map,
 * initialized and visible. All sub-tasks share one SearchQueriesListener, which collates their
 * results for the SearchTaskListener set in the constructor. Cancelling this task also cancels any
 * sub-task still running and clears the tool's results.
 */
package com.esri.arcgis.app.maptools.search;

import android.util.Log;

import com.esri.android.map.Layer;
import com.esri.arcgis.app.maptools.SearchTool;
import com.esri.core.geometry.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CancelledException;
import unnamed.ClassUtils;
import unnamed.AppMapView;
import unnamed.PortalTaskManager;
import unnamed.BackgroundQueryTask;
import unnamed.SearchSettings;
import unnamed.TaskScheduler;
import unnamed.WebMapSearchLayer;

/**
 * Task to perform a Search Query (by name).
 */
public class SearchTask extends BackgroundQueryTask {

	public static final String TAG = ClassUtils.getSimpleName(SearchTask.class);

	private static final String APPENDIX = "SEARCH_TASK";
	
	public static final String KEY_COLLATED_SEARCH_RESULTS = "KEY_COLLATED_SEARCH_RESULTS";
	public static final String KEY_LAYER_ID = "KEY_LAYER_ID";
	
	protected SearchTool mSearchTool;
	private SearchSettings mSearchSettings;
	protected Point mSearchPoint;
	protected String mSearchTerm;
	
	private List<BackgroundQueryTask> mSearchSubTasks;
	
	/**
	 * Create an instance of this class.
	 * 
	 * @param searchTool The search tool providing settings, search point and query.
	 */
	public SearchTask(SearchTool searchTool) {
		// The task is registered under the workspace item id plus a fixed suffix, so each item has
		// its own search task id.
		super(PortalTaskManager.getInstance().createTask(
				searchTool.getWorkspace().getSettings().getItemId() + APPENDIX));
		
		mSearchTool = searchTool;
		mSearchSettings = mSearchTool.getSearchSettings();
		mSearchPoint = mSearchTool.getSearchPoint();
		mSearchTerm = mSearchTool.getSearchQuery();
		// The constructor takes a snapshot of the settings, point and query. Later changes in the
		// tool do not affect this run.
		mListener = new SearchTaskListener(this);
	}
	
	@Override
	public void runQuery() {
		try {
		    mToken.throwIfCancelled();
		    // The list stays null until runQuery runs, which is why cancel checks for null.
		    mSearchSubTasks = new ArrayList<BackgroundQueryTask>();
	
		    // Create find place task.
		    BackgroundQueryTask searchPlaceTask = createSearchPlaceTask();
		    if (searchPlaceTask != null) {
		    	mSearchSubTasks.add(searchPlaceTask);
		    }	   
		    
		    // Create feature search tasks.
		    mSearchSubTasks.addAll(createSearchFeaturesTasks());
		    
		    // Submit all tasks.
		    SearchQueriesListener searchQueriesListener = 
		    		new SearchQueriesListener(this, mListener, mSearchSubTasks.size());
		    for (BackgroundQueryTask subTask : mSearchSubTasks) {
		    	// The listener is attached before scheduling, so a fast sub-task cannot report
		    	// before its listener is set.
		    	subTask.setListener(searchQueriesListener);
		    	TaskScheduler.getInstance().schedule(subTask);
		    }
		    mToken.throwIfCancelled();
		} catch (CancelledException cancelledException) {			
		} catch (Exception e) {
			Log.e(TAG, "Exception while creating search tasks.", e);
			// The exception is kept in mThrowable before onQueryError is called.
			mThrowable = e;
			onQueryError();
		}
	}
	
	private BackgroundQueryTask createSearchPlaceTask() {
		return mSearchTool.isFindPlaceEnabled() 
				? new SearchPlaceTask(mSearchPoint, mSearchTerm, mSearchTool.getWorkspace()) 
				: null;
	}
	
	private List<BackgroundQueryTask> createSearchFeaturesTasks() {
		if (!mSearchTool.isFeatureSearchEnabled()) {
			return Collections.emptyList();
		}
		
		List<WebMapSearchLayer> searchLayers = mSearchSettings.getLayers();
		List<BackgroundQueryTask> tasks = new ArrayList<BackgroundQueryTask>(searchLayers.size());

		AppMapView mapView = mSearchTool.getWorkspace().getMapView();
		// With no map view, no layers can be checked, so the result is an empty list even when
		// feature search is on.
		if(mapView != null) {			
			for (WebMapSearchLayer searchLayerInfo : searchLayers) {

				String layerId = searchLayerInfo.getId();			
				Layer layer = mapView.findLayer(layerId);
				boolean isInitialized = (layer != null) && layer.isInitialized() ;
				// A layer is searched only when it is present, initialized and visible. Layers
				// missing from the map are skipped without error.
				boolean isVisible = (layer != null) && layer.isVisible() && isInitialized;
				if (isVisible) {
					SearchFeaturesTask task = new SearchFeaturesTask(mSearchTerm, searchLayerInfo,
							mSearchTool.getWorkspace());
					tasks.add(task);	
				}
			}
		}
		return tasks;
	}
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
	    if (mSearchSubTasks != null) {
			for (BackgroundQueryTask subtask : mSearchSubTasks) {
				// Only sub-tasks that are neither done nor already cancelled are cancelled again.
				if(subtask != null && !subtask.isCancelled() && !subtask.isDone()) {
					subtask.cancel(mayInterruptIfRunning);
				}
			}
		}
	    
		// Results are cleared before the base cancel runs, so the list empties even if the base
		// cancel returns false.
		mSearchTool.clearResults();
		
		return super.cancel(mayInterruptIfRunning);
	}
}
