package com.esri.arcgis.app.views.offline;

import android.content.AsyncTaskLoader;
import android.content.Context;

import unnamed.BasemapItem;
import unnamed.OfflineMapItem;
import unnamed.OfflineMaps;

/**
 * Decides in the background whether the dialog should offer only feature removal (true) or also
 * basemap removal (false).
 */
class OfflineDeleteBaseMapOptionLoader extends AsyncTaskLoader<Boolean> {
	private OfflineMapItem mOfflineMapItem;

	public OfflineDeleteBaseMapOptionLoader(Context context, OfflineMapItem mapItem) {
		super(context);

		mOfflineMapItem = mapItem;
	}

	
	@Override
	public Boolean loadInBackground() {
		// returns true if removing only the features is acceptable, false if removing the basemap as well must be an option.
		
		/* a tile package kept in app storage (side-loaded) is not removed with the map. */
		final BasemapItem itemParameters = mOfflineMapItem.getBasemap();
		// No tile package counts as none kept.
		boolean tilePackageDiscarded = itemParameters.getTilePackage() != null ? itemParameters.getTilePackage().hasLocalData() : false;

		return OfflineMaps.isDuplicateItem(mOfflineMapItem) || tilePackageDiscarded;
	}
	
	@Override
	protected void onStartLoading() {
	    // No result is cached, so every start reruns the work, including the discard.
	    forceLoad();
	}
	
}
