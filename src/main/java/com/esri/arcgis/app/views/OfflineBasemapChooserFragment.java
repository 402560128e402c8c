/*
 * A dialog for choosing the basemap used when taking a map offline. It is built from either a map
 * item or a grid position. onCreate turns a position into the map item, and if the item is not
 * offline it loads the item on a generic executor, with this fragment as the callback.
 * onCreateView and each SD card add or remove event start a BasemapFetchTask, which fills the list
 * and makes this fragment the click listener. A click records an analytics action and hands the
 * map item and the chosen basemap to CollectorActivity.showOfflineAreaSelection.
 */
package com.esri.arcgis.app.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.CollectorActivity;
import com.esri.core.map.CallbackListener;
import com.squareup.otto.Subscribe;

import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.EventBus;
import unnamed.ExecutorManager;
import unnamed.HybridMapItem;
import unnamed.BasemapItem;
import unnamed.SdCardAddedEvent;
import unnamed.SdCardRemovedEvent;
import unnamed.UiUtils;

public class OfflineBasemapChooserFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener,CallbackListener<BasemapItem> {

	/**
	 * These three fields are package-private because BasemapFetchTask and BaseMapAdapter read and
	 * assign them directly.
	 */
	BaseMapAdapter mBasemapAdapter;
	ListView mListView;
	HybridMapItem mMapItem;

	/**
	 * Holds -1 when the fragment was created with a map item rather than a position.
	 */
	private int mMapItemPosition;
	public static final String KEY_MAP_ITEM = "MAP_ITEM_KEY";
	public static final String KEY_ITEM_POSITION = "ITEM_POSITION_KEY";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mMapItem = args.getParcelable(KEY_MAP_ITEM);
		mMapItemPosition = args.getInt(KEY_ITEM_POSITION, -1);
		// At least one of the two newInstance arguments must be present, or creation fails.
		if (mMapItem == null && mMapItemPosition == -1) {
			throw new IllegalArgumentException(
					"The CachePortalItem has to be configured for OfflineDialogFragment!");
		}
		// Given only a position, the map item is the one at that position in the map browser's
		// grid. A restored instance skips this, as BaseDialogFragment removes it.
		if (mMapItem == null && savedInstanceState == null) {
			mMapItem = ((CollectorActivity) getActivity()).getBrowserFragment().mMapItemGridAdapter.getItem(mMapItemPosition);
		}
		
		if (mMapItem !=null && !mMapItem.isOffline()) {
			// The load runs off the UI thread, and its result comes back through onCallback.
			ExecutorManager.getGenericExecutor().submit(new Runnable() {				
				@Override
				public void run() {
					mMapItem.load(OfflineBasemapChooserFragment.this);		
				}
			});
		}
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Event bus registration spans onAttach to onDetach, so the SD card events below only
		// reach an attached fragment.
		EventBus.getInstance().register(this);
	}

	@Override
	public void onDetach() {
		EventBus.getInstance().unregister(this);
		super.onDetach();
	}

	@Subscribe
	public void onSdCardAddedEvent(SdCardAddedEvent evt) {
		// we also have to reload the basemap list here
		new BasemapFetchTask(this).execute();
	}

	@Subscribe
	public void onSdCardRemovedEvent(SdCardRemovedEvent evt) {
		// Removing the card can leave no basemaps, in which case the fetch task dismisses this
		// dialog.
		new BasemapFetchTask(this).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.offline_dialog, null);
		UiUtils.setDialogHeaderTitle(view,
				getString(R.string.choose_basemap_for_offline));
		mListView = (ListView) view.findViewById(R.id.offline_basemap_list);
		// need to fetch the list of basemaps in a background thread
		new BasemapFetchTask(this).execute();
		return view;
	}

	/**
	 * Builds the dialog from a map item that is already resolved.
	 */
	public static OfflineBasemapChooserFragment newInstance(HybridMapItem mapItem) {
		OfflineBasemapChooserFragment fragment = new OfflineBasemapChooserFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_MAP_ITEM, mapItem);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Builds the dialog from a grid position, which onCreate resolves through the map browser
	 * fragment.
	 */
	public static OfflineBasemapChooserFragment newInstance(int itemPosition) {
		OfflineBasemapChooserFragment fragment = new OfflineBasemapChooserFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_ITEM_POSITION, itemPosition);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// dismiss this window
		// We need to pass the MapItem as one of the parameters
		BasemapItem selectedBasemap = mBasemapAdapter.getItem(position);
		Analytics.getInstance().track(
				AnalyticsCategory.OFFLINE,
				selectedBasemap == null ? AnalyticsAction.DOWNLOAD_MAP_WITH_NEW_BASEMAP
						: AnalyticsAction.DOWNLOAD_MAP_EXISTING_BASEMAP);
		// The dialog is dismissed before area selection is opened. getActivity is still read
		// afterwards.
		dismiss();
		// start the actual download from here
		((CollectorActivity) getActivity()).showOfflineAreaSelection(mMapItem,
				selectedBasemap);
	}
	
	@Override
	public void onCallback(BasemapItem mapItem) {
		// This may run on the executor thread, so the refresh is posted to the UI thread. It is
		// skipped when no adapter exists yet or the dialog is not visible.
		if (this.mBasemapAdapter != null) {
			if (isVisible()) {
				getActivity().runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						mBasemapAdapter.notifyDataSetChanged();
					}
				});				
			}
		}
	}
	
	@Override
	public void onError(Throwable error) {
	}

}
