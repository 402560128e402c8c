package com.esri.arcgis.app.views.mapcards;

import java.lang.ref.WeakReference;

import unnamed.HybridMapItem;
import unnamed.UserNameFetchListener;

/*
 * Holds the card binder only through a WeakReference, so a recycled view
 * can be garbage collected while the fetch is still running. If the binder
 * is gone when the name arrives, nothing is updated.
 */
class OnlineMapUserNameFetchListener implements UserNameFetchListener {

	/**
	 * Item captured when the fetch started. It is compared with the binder's current item when the
	 * name arrives.
	 */
	private final HybridMapItem mFetcherMapItem;
	private WeakReference mMapCardBinder;

	public OnlineMapUserNameFetchListener(HybridMapItem mapitem,
			OnlineMapCardViewBinder vb) {
		mFetcherMapItem = mapitem;
		mMapCardBinder = new WeakReference(vb);
	}

	@Override
	public void onUserNameFetched(String fullName) {
		// get() returns null once the binder has been collected, and then nothing is set.
		final OnlineMapCardViewBinder vb = (OnlineMapCardViewBinder) mMapCardBinder
				.get();
		// before setting full name, make sure we and the map have not moved on
		if (vb != null && mFetcherMapItem.equals(vb.mMapItem)) {
			// update view with full name
			vb.mOwner.setText(fullName);
		}
	}
}
