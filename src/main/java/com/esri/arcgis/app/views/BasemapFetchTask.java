/*
 * Loads the basemap list on a background thread through OfflineMaps.listItems. Back on the UI
 * thread, it either installs a fresh BaseMapAdapter on the fragment's list or, when nothing is
 * found, closes the dialog and goes straight to offline area selection with no basemap.
 */
package com.esri.arcgis.app.views;

import android.os.AsyncTask;

import com.esri.arcgis.app.framework.CollectorActivity;

import java.util.List;

import unnamed.OfflineMaps;

class BasemapFetchTask extends AsyncTask<Void, Void, List> {
	private final OfflineBasemapChooserFragment fragment;

	BasemapFetchTask(OfflineBasemapChooserFragment offlineBasemapChooserFragment) {
		fragment = offlineBasemapChooserFragment;
	}

	@Override
	protected List doInBackground(Void... params) {
		return OfflineMaps.listItems(true);
	}

	@Override
	protected void onPostExecute(List result) {
		// A null result and an empty result are handled the same way. The fallback is skipped if
		// the fragment is no longer attached to an activity.
		if (result != null && !result.isEmpty()) {
			// mListView is only assigned in onCreateView, so a result that arrives before then is
			// dropped.
			if (fragment.mListView != null) {
				fragment.mBasemapAdapter = new BaseMapAdapter(fragment, result);
				fragment.mListView.setAdapter(fragment.mBasemapAdapter);
				fragment.mListView.setOnItemClickListener(fragment);
			}
		} else if (fragment.getActivity() != null) {
			// no basemaps available, so start the offline download directly
			fragment.dismissAllowingStateLoss();
			((CollectorActivity) fragment.getActivity()).showOfflineAreaSelection(fragment.mMapItem,
					null);
		}
	}
}
