package com.esri.arcgis.app.views.offline;

import com.esri.arcgis.app.R;
import android.app.ActionBar;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.views.BaseFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseItemManager;
import unnamed.EventBus;
import unnamed.BasemapItem;
import unnamed.OfflineMapItem;
import unnamed.OfflineMaps;
import unnamed.StringUtils;
import unnamed.TpkAddedEvent;
import unnamed.TpkRemovedEvent;

/**
 * Fragment that lets the user manage offline maps or basemaps that are
 * available to use for offline mapping.
 */

public class ManageFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<String>> {

	/**
	 * Used as the fragment tag, so the activity can find the same instance again after it is
	 * recreated.
	 */
	public static final String TAG = ManageFragment.class.getSimpleName();

	/** Fragment args specifications */
	private static final String BUNDLE_KEY_MANAGE_BASEMAP = "BROWSE_BASEMAP";

	/** For onActivityResult(...) */
	static final int REQUEST_CODE_MAP_INFO = 0;
	/**
	 * onActivityResult reloads the grid only for this code, and only when the result is RESULT_OK.
	 */
	public static final int REQUEST_CODE_MAP_DELETE = 1;

	/**
	 * Loader IDs: This is kept separate from the other LoaderCallbacks so that
	 * loadup of map items can be managed independently.
	 */
	private static final int LOADER_MAPITEM_GRID_ADAPTER_ID = 0x00;
	/**
	 * The two loader IDs must differ. restartLoader on one ID then never cancels or replaces the
	 * other list's load.
	 */
	private static final int LOADER_BASEMAPITEM_GRID_ADAPTER_ID = 0x01;

	/** Grid view and underlying adapter for map items */
	private GridView mMapItemGridView;
	/**
	 * Replaced with a new instance each time map items are set up. isAdapterValid compares against
	 * this field by identity.
	 */
	public ManageMapItemGridAdapter mManageMapItemGridAdapter;

	/** Basemap Items */
	private BasemapItemLoaderCallback mBasemapItemLoaderCallback;
	/**
	 * Stays null until basemap mode is first set up, which is why the basemap load callback checks
	 * it before use.
	 */
	ManageBaseMapItemGridAdapter mBasemapItemGridAdapterManage;

	/** True, if browsing basemaps. False, if browsing map items. */
	private boolean mManageBasemaps;

	/** Instructional text */
	private TextView mNoMapsTextView;

	/** Constructor */
	public static ManageFragment newInstance(boolean browseBaseMap) {
		// The mode is kept in the arguments so it survives the fragment being recreated.
		ManageFragment fragment = new ManageFragment();
		Bundle args = new Bundle();
		args.putBoolean(BUNDLE_KEY_MANAGE_BASEMAP, browseBaseMap);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// Without arguments the fragment shows map items, because the flag stays false.
		Bundle args = getArguments();
		if (args != null) {
			/* Do we have args? Let's init. */
			mManageBasemaps = args.getBoolean(BUNDLE_KEY_MANAGE_BASEMAP);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			/* Tabs replaced with a spinner menu. */
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Saved state wins over the arguments, since selectOfflineItems may have switched the mode
		// after creation.
		if (savedInstanceState != null) {
			/* Restore saved state */
			mManageBasemaps = savedInstanceState.getBoolean(BUNDLE_KEY_MANAGE_BASEMAP);
		}

		final View view = inflater.inflate(R.layout.fragment_map_item_grid, container, false);

		/* Initialize no-maps-available message */
		mNoMapsTextView = (TextView) view.findViewById(R.id.noItemsAvailableTextView);
		mNoMapsTextView.setMovementMethod(LinkMovementMethod.getInstance());

		/* Initialize grid view */
		mMapItemGridView = (GridView) view.findViewById(R.id.fragmentGridView);
		// The adapter must exist before loading starts. onLoadFinished writes into it without a
		// null check.
		setupGridAdapter();
		updateGridAdapter();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Events arrive only between onResume and onPause. Reloading here picks up changes made
		// while paused.
		EventBus.getInstance().register(this);
		updateGridAdapter();
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getInstance().unregister(this);
	}

	@Override
	public void onDetach() {
		if (!getActivity().isFinishing()) {
			/*
			 * The fragment is in the midst of its being detached, but the
			 * holding activity isn't finishing.
			 */
			setMenuVisibility(true);
		}
		super.onDetach();
	}

	@Override
	public Loader<List<String>> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored; this callback only serves the map-item loader ID.
		return new MapGridLoader(getActivity(), "OFFLINE_GROUP_ID");
	}

	@Override
	public void onLoadFinished(Loader<List<String>> loader, List<String> data) {
		// data is null when there is no item manager; the adapter counts a null list as empty.
		mManageMapItemGridAdapter.setMapIdList(data);
		// A map list that arrives after the switch to basemaps leaves the basemap grid shown.
		if (!mManageBasemaps) {
			showNoMapsAvailable(data == null || data.isEmpty());
		}
	}

	@Override
	public void onLoaderReset(Loader<List<String>> loader) {
		mManageMapItemGridAdapter.setMapIdList(Collections.<String> emptyList());
	}

	@Subscribe
	public void onAddedTpk(TpkAddedEvent event) {
		// Only successful additions trigger a reload, while every removal does.
		if (mManageBasemaps && event.success) {
			/* Perhaps this isn't possible, but make sure we are showing basemaps */
			updateGridAdapter();
		}
	}

	@Subscribe
	public void onRemovedTpk(TpkRemovedEvent event) {
		if (mManageBasemaps) {
			/* Perhaps this isn't possible, but make sure we are showing basemaps */
			updateGridAdapter();
		}
	}

	/** Request to change current display to map items or basemaps */
	public void selectOfflineItems(boolean getBasemaps) {
		// The flag must be set before reset(), so the new adapter matches the mode that
		// updateGridAdapter then loads.
		mManageBasemaps = getBasemaps;
		reset();
		updateGridAdapter();
	}

	/** Show/Hide No Maps or Basemaps available message */
	private void showNoMapsAvailable(boolean show) {
		/* Update mNoMapsTextView */
		if (mNoMapsTextView != null) {
			mNoMapsTextView.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		/* Update mMapItemGridView */
		if (mMapItemGridView != null) {
			mMapItemGridView.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Installs a fresh, empty adapter, dropping the old items, and shows the grid instead of the
	 * message.
	 */
	public void reset() {
		setupGridAdapter();
		showNoMapsAvailable(false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(BUNDLE_KEY_MANAGE_BASEMAP, mManageBasemaps);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CODE_MAP_DELETE: {
				if (resultCode == Activity.RESULT_OK) {
					updateGridAdapter();
				}
				break;
			}
		}
	}

	/**
	 * Compares by identity, so an adapter replaced by reset() reports false.
	 */
	boolean isAdapterValid(ManageMapItemGridAdapter adapter) {
		return (mManageMapItemGridAdapter == adapter);
	}

	/** Sets up grid adapter */
	private void setupGridAdapter() {
		// Requires mMapItemGridView, which is only assigned in onCreateView.
		if (mManageBasemaps) {
			mBasemapItemGridAdapterManage = new ManageBaseMapItemGridAdapter(this, null);
			mMapItemGridView.setAdapter(mBasemapItemGridAdapterManage);
		} else {
			mManageMapItemGridAdapter = new ManageMapItemGridAdapter(this);
			mMapItemGridView.setAdapter(mManageMapItemGridAdapter);
		}
	}

	/** Updates the grid view underlying data and/or basic formatting */
	private void updateGridAdapter() {
		LoaderManager loaderManager = getLoaderManager();
		if (loaderManager != null) {
			if (mManageBasemaps) {
				// Created once and reused for every later basemap reload.
				if (mBasemapItemLoaderCallback == null) {
					mBasemapItemLoaderCallback = new BasemapItemLoaderCallback(this, getActivity());
				}
				// restartLoader drops any earlier load, so the result reflects the state at this
				// call.
				loaderManager.restartLoader(LOADER_BASEMAPITEM_GRID_ADAPTER_ID, null,
						mBasemapItemLoaderCallback);
			} else {
				loaderManager.restartLoader(LOADER_MAPITEM_GRID_ADAPTER_ID, null, this);
			}
		}
	}

	/** Retrieves a list of basemaps user has deployed offline */
	static class BasemapGridLoader extends AsyncTaskLoader<List<BaseMapGridItem>> {

		/** Special value used for basemaps in use by other collector users */
		private static final Integer BASEMAP_IN_USE_BY_OTHER_USER_INTEGER = -1;

		public BasemapGridLoader(Context context) {
			super(context);
		}

		@Override
		protected void onStartLoading() {
			// Loads every time loading starts, so results are not cached between starts.
			forceLoad();
		}

		@Override
		public List<BaseMapGridItem> loadInBackground() {
			/*
			 * For this current user, get the list of basemaps and the count of
			 * offline map items that use them.
			 */
			List<BaseMapGridItem> basemaps = null;
			List<BasemapItem> basemapItems = OfflineMaps.listItems(true);

			// With no basemaps the result is null rather than an empty list.
			if ((basemapItems != null) && (basemapItems.size() > 0)) {
				/* Get our list of basemaps started */
				basemaps = new ArrayList<BaseMapGridItem>(basemapItems.size());
				/*
				 * Check to see if basemaps currently being used by other Collector
				 * users (i.e. watch out if offline map and basemap have been deploy
				 * as a package)
				 */
				String accountFolderName = OfflineMaps.getAccountFolderName();
				List<OfflineMapItem> allOfflineItems = OfflineMaps.listOfflineItems();
				/*
				 * Count basemaps
				 */
				HashMap<String, Integer> uniqueBasemapItems = new HashMap<String, Integer>();
				// Items count as owned when their folder path contains the account folder name.
				// Example: A(own), A(own), B(other), B(own) gives A=2, B=-1. The owned B after the
				// other user's B is skipped.
				for (OfflineMapItem offlineItem : allOfflineItems) {
					String folderPath = offlineItem.getFolderPath();
					String basemapItemId = offlineItem.getBasemapItemId();
					Integer currentCount = uniqueBasemapItems.get(basemapItemId);
					if (currentCount == null || !currentCount.equals(BASEMAP_IN_USE_BY_OTHER_USER_INTEGER)) {

						if (folderPath != null && accountFolderName != null
								&& folderPath.contains(accountFolderName)) {
							/* Be sure map item is owned by this user */
							/* Valid map item, track basemap count */
							uniqueBasemapItems.put(basemapItemId,
									(currentCount == null ? 1 : currentCount + 1));
						} else {
							/*
							 * Looks like a map item from another user, disable
							 * original basemap from other user
							 */
							uniqueBasemapItems.put(basemapItemId, BASEMAP_IN_USE_BY_OTHER_USER_INTEGER);
						}
					}
				}

				for (BasemapItem basemapItem : basemapItems) {
					// The title is the key matched against the offline items' basemap IDs.
					// Basemaps with an empty title get no grid item.
					String basemapItemId = basemapItem.getTitle();
					if (!StringUtils.isEmpty(basemapItemId)) {
						Integer usedBy = uniqueBasemapItems.get(basemapItemId);
						int referenceCount;
						if (usedBy != null) {
							referenceCount = usedBy.intValue();
						} else {
							// A basemap that no offline item references gets a count of 0.
							referenceCount = 0;
						}
						basemaps.add(new BaseMapGridItem(basemapItem, referenceCount));
					}
				}
			}

			return basemaps;
		}
	}

	/** Loads the basemap grid items into the fragment's basemap adapter */
	static class BasemapItemLoaderCallback implements LoaderManager.LoaderCallbacks<List<BaseMapGridItem>> {

		private Context mContext;
		final ManageFragment fragment;

		public BasemapItemLoaderCallback(ManageFragment fragment, Context context) {
			this.fragment = fragment;
			mContext = context;
		}

		@Override
		public Loader<List<BaseMapGridItem>> onCreateLoader(int id, Bundle args) {
			return new BasemapGridLoader(mContext);
		}

		@Override
		public void onLoadFinished(Loader<List<BaseMapGridItem>> loader, List<BaseMapGridItem> data) {
			// Results for any other loader ID are ignored.
			if (loader.getId() == LOADER_BASEMAPITEM_GRID_ADAPTER_ID) {
				if (fragment.mBasemapItemGridAdapterManage != null) {
					fragment.mBasemapItemGridAdapterManage.setBasemapGridItems(data);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<List<BaseMapGridItem>> loader) {
		}
	}

	/** Provides the list of map item IDs for the grid. */
	public static class MapGridLoader extends AsyncTaskLoader<List<String>> {

		private final String mPortalItemSetId;

		public MapGridLoader(Context context, String portalItemSetId) {
			super(context);
			mPortalItemSetId = portalItemSetId;
		}

		@Override
		protected void onStartLoading() {
			forceLoad();
		}

		@Override
		public List<String> loadInBackground() {
			final CollectorApp app = CollectorApp.getInstance();
			final BaseItemManager itemManager = app.getItemManager();

			// Null when the app has no item manager.
			final List<String> mapItems = (itemManager != null ? itemManager
					.getMaps(mPortalItemSetId) : null);

			return mapItems;
		}
	}
}
