/*
 * Shows the organization's name, HTML description and thumbnail. onCreate starts loader 0 with
 * this fragment as its callbacks, and Organization.createLoader supplies the cursor.
 * onLoadFinished reads the first row into mOrganization and calls setupView, which hides the
 * progress bar and fills the views. The options menu is emptied so that no actions appear while
 * this screen is shown.
 */
package com.esri.arcgis.app.views;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgis.app.R;

import unnamed.Organization;

public class OrganizationInfoFragment extends BaseFragment
implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private TextView mOrganizationNameTextView;
	private WebView mOrganizationDescriptionWebView;
	private ImageView mOrganizationThumbnailImageView;
	private ProgressBar mProgressbar;
	private Organization mOrganization;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		// Id 0 is the only loader this fragment uses, and onCreateLoader ignores the id.
		getLoaderManager().initLoader(0 /* id */, null /* bundle */, this);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.organization_info, container, false);

		// getting views
		mOrganizationNameTextView = (TextView) rootView.findViewById(R.id.organization_name);
		mOrganizationThumbnailImageView = (ImageView) rootView.findViewById(R.id.organization_thumbnail);
		mOrganizationThumbnailImageView.setAdjustViewBounds(true);
		mOrganizationDescriptionWebView = (WebView) rootView.findViewById(R.id.organization_description);
		mOrganizationDescriptionWebView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
		mProgressbar = (ProgressBar) rootView.findViewById(R.id.organization_progressBar);

		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing removes every item already in the menu, including items added by the activity.
		menu.clear();
	}
	
	@Override
	public Loader onCreateLoader(int loaderId, Bundle args) {
		return Organization.createLoader();
	}

	@Override
	public void onLoadFinished(Loader loader, Cursor cursor) {
		// A null or empty cursor leaves the progress bar showing and the views unfilled.
		if (cursor != null && cursor.moveToFirst()) {
			mOrganization = Organization.fromCursor(cursor);
			setupView();
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// nothing
	}
	
	private void setupView() {
		if (mOrganization == null) {
			return;
		}
		
		// hide progress bar
		mProgressbar.setVisibility(View.GONE);
		
		// organization name
		String orgName = mOrganization.getName();
		// The literal string "null" is treated as missing, so a name of "null" displays as an
		// empty title.
		mOrganizationNameTextView.setText(orgName == null || orgName.equals("null") ? "" : orgName);
		
		// organization description
		if (mOrganization.getDescription() != null && !mOrganization.getDescription().equals("null")) {
			// The description is rendered as HTML with no base URL. Without a usable description,
			// the WebView keeps its layout visibility.
			mOrganizationDescriptionWebView.loadDataWithBaseURL(null, mOrganization.getDescription(), "text/html", "utf-8", null);
			mOrganizationDescriptionWebView.setVisibility(View.VISIBLE);
		}	
		
		// organization image
		if (mOrganization.getThumbnail() != null) {
			mOrganizationThumbnailImageView.setImageBitmap(mOrganization.getThumbnail());
		}
		// The thumbnail view is shown even when there is no bitmap, in which case it shows
		// whatever image the layout gives it.
		mOrganizationThumbnailImageView.setVisibility(View.VISIBLE);
	}
}
