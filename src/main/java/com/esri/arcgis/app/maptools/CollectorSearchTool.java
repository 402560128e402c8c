package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.popup.ArcGISTitleView;
import com.esri.android.map.popup.Popup;
import com.esri.android.map.popup.PopupContainer;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.views.SinglePopupContainerFactory;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;

import java.util.List;

import unnamed.FeatureItem;
import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * A class extending {@link SearchTool}
 * for the purpose of customizing the search process.
 *
 */
public class CollectorSearchTool extends SearchTool {

	ProgressDialog mProgressDialog;

	/**
	 *
	 * @param appContext the hosting {@link Activity}
	 * @param workspace  the application Workspace object
	 */
	public CollectorSearchTool(Activity appContext, Workspace workspace) {
		super(appContext, workspace);
	}

	/**
	 * Show the progress dialog, start the actual search operation and close the search view
	 */
	@Override
	protected void launchSearch(){
		// The dialog is shown before the search starts so that the result callbacks, which hide
		// it, find a dialog to dismiss. Closing the search view comes last.
		showProgressDialog();
		super.launchSearch();
		closeSearchView();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void populateCalloutView() {
		super.populateCalloutView();
		// display the location info
		Point pt = (Point) mCalloutFeatureItem.getGraphic().getGeometry();
		TextView txtLocInfo = (TextView) mCalloutView.findViewById(R.id.location_info);
		txtLocInfo.setText(UiUtils.formatGeometryInfoAuto(mActivity, pt, mWorkspace.getMapView().getSpatialReference()));
	}

	/**
	 * When there are no results found by the search, notify the user and
	 * finish up activities relating to the search operation.
	 */
	@Override
	protected void onNoResultsFound(){
		super.onNoResultsFound();
		// The toast is posted to the UI thread because this callback may run on another thread.
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				Toast.makeText(mActivity, R.string.no_results_found_desc, Toast.LENGTH_SHORT).show();
			}
		});
		hideProgressDialog();
	}

	/**
	 * Shows the search results and hides the progress dialog
	 * @param results the search results
	 */
	@Override
	public void showResults(List results) {
		super.showResults(results);
		hideProgressDialog();
	}

	private void showProgressDialog(){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mProgressDialog is written and cleared only inside UI-thread runnables, so its
				// null check and its reset never race each other.
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setCancelable(true);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						// Backing out of the dialog also cancels the queries still running.
						cancelQueries();
					}
				});
				mProgressDialog.setMessage(mActivity.getString(R.string.msg_searching));
				mProgressDialog.show();
			}
		});
	}

	private void hideProgressDialog(){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check lets both onNoResultsFound and showResults call hide, in any
				// order, without a second dismiss.
				if(mProgressDialog != null){
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}

	@Override
	public PopupContainer createPopup(FeatureItem featureItem) {
		Popup popup = null;
    	// Single page popup container
    	PopupContainer popupContainer = SinglePopupContainerFactory.createPopupContainer(mWorkspace, featureItem);

    	popup = popupContainer.getCurrentPopup();
    	// A null type keeps the default title. Any other type than a feature item is given the
    	// generic location title.
    	if(featureItem.getType() != null && !featureItem.getType().equals("FEATURE_ITEM_TYPE_FEATURE")){
    		ArcGISTitleView titleView = (ArcGISTitleView)popup.getLayout().getTitleView();
    		titleView.setTitle(mActivity.getString(R.string.location));
    	}

		return popupContainer;
	}

	/**
	 * Gets the point to be used for search.
	 * <ul>
	 *     <li>If the current location is available and within the current map extent,
	 *     it is returned.</li>
	 *     <li>Otherwise the default search point is returned.</li>
	 * </ul>
	 * @return the point in the map to be used for search
	 */
	@Override
	public Point getSearchPoint()
	{

		/*
		 * The user's location is preferred over the map center, so retrieve
		 * the user's location first (or the map center without a location provider),
		 * then verify if it's within the current extent. If not, fall back to the
		 * default search point.
		 */
		Point searchPoint = null;
		Point pt = null;
    	// Without a location provider, the map center is the candidate point.
    	if(mWorkspace.getLocationProvider() == null){
    		pt = mWorkspace.getMapView().getCenter();
    	} else {
        	pt = mWorkspace.getLocationProvider().getCurrentLocation(mGpsToken, false);
    	}

    	Geometry mapExtent = mWorkspace.getMapView().getExtent();
    	// The code falls back to the default point when there is no extent, no point, or the point
    	// lies outside the visible extent.
    	if(mapExtent  == null || pt == null || !GeometryEngine.contains(mapExtent, pt, mWorkspace.getMapView().getSpatialReference())){
    		searchPoint = super.getSearchPoint();
    	}
    	else{
    		searchPoint = pt;
    	}
		return searchPoint;
	}

	@Override
	public Point getCalloutMapCenterPoint(FeatureItem featureItem) {
		// This requires the workspace activity to be a CollectorMapActivity, otherwise
		// ClassCastException.
		CollectorMapActivity collectorMapActivity = (CollectorMapActivity)mWorkspace.getActivity();
		return CalloutHelper.getCalloutMapCenterPoint(featureItem, 
				collectorMapActivity.getCalloutContext(), this, mWorkspace);
	}
	
	@Override
	public Point getCalloutMapZoomPoint(FeatureItem featureItem, double radius) {
		CollectorMapActivity collectorMapActivity = (CollectorMapActivity)mWorkspace.getActivity();
		return CalloutHelper.getCalloutMapZoomPoint(featureItem, 
				collectorMapActivity.getCalloutContext(), this, mWorkspace, radius);
	}
}
