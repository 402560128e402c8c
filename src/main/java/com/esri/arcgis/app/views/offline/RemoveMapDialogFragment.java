package com.esri.arcgis.app.views.offline;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.views.BaseDialogFragment;

import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.AttachmentUtil;
import unnamed.CachedGroup;
import unnamed.CollectorGroupManager;
import unnamed.HybridMapItem;
import unnamed.OfflineMapItem;
import unnamed.OfflineMaps;
import unnamed.Preconditions;
import unnamed.UiUtils;

/**
 * Presentation view for fragment dialog to remove a single HybridMapItem
 */
public class RemoveMapDialogFragment extends BaseDialogFragment implements
		LoaderManager.LoaderCallbacks<Boolean>, AdapterView.OnItemClickListener {
	public static final String KEY_MAP_ITEM = "MAP_ITEM_KEY";

	private HybridMapItem mMapItem;
	private OfflineMapItem mOfflineMapItem;
	private ListView mListView;

	/**
	 * The item travels in the arguments rather than a field, so it survives the fragment being
	 * re-created; onCreate reads it back from there.
	 */
	public static RemoveMapDialogFragment newInstance(HybridMapItem map) {
		RemoveMapDialogFragment fragment = new RemoveMapDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable(KEY_MAP_ITEM, map);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fails fast when the argument or its offline map is missing; the loader and every option
		// label later assume both are non-null.
		mMapItem = getArguments().getParcelable(KEY_MAP_ITEM);
		Preconditions.checkNotNull(mMapItem, "MapItem cannot be null here.");

		mOfflineMapItem = mMapItem.getOfflineMap();
		Preconditions.checkNotNull(mOfflineMapItem, "OfflineMapItem cannot be null here.");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_offline_remove_map, null);

		UiUtils.setDialogHeaderTitle(view, getString(R.string.offline_remove_map_dlg_title));

		mListView = (ListView) view.findViewById(R.id.dialog_offline_remove_map_listview);

		// Start the background loader; onLoadFinished fills the list when it completes.
		getLoaderManager().restartLoader(1, null, this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int i, long li) {
		// A null view or a tag that is not a holder deletes nothing, but the dialog still notifies
		// the target and closes.
		Object tag = (v == null) ? null : v.getTag();
		if(tag instanceof RemoveMapViewHolder) {
			RemoveOption removeOption = ((RemoveMapViewHolder)tag).removeOption;
			if(removeOption != null) {
				// Any option type other than REMOVE_BOTH_FEATURES_AND_BASEMAP is treated as
				// removing features only.
				final boolean removeBasemap = (removeOption.mRemoveOptionType == RemoveOptionType.REMOVE_BOTH_FEATURES_AND_BASEMAP);
				Analytics.getInstance().track(
						AnalyticsCategory.OFFLINE,
						removeBasemap ? AnalyticsAction.REMOVE_BASEMAP_AND_FEATURES : AnalyticsAction.REMOVE_FEATURES);
				deleteMap(removeBasemap);
			}
		}

		// The target receives REQUEST_CODE_MAP_DELETE with RESULT_OK whether or not an option was
		// actually removed.
		Fragment targetFragment = getTargetFragment();
		if (targetFragment != null) {
			// Notify the target fragment that the dialog is closing.
			targetFragment.onActivityResult(ManageFragment.REQUEST_CODE_MAP_DELETE, Activity.RESULT_OK, null);
		}

		// Close this dialog.
		dismiss();
	}

	private void deleteMap(boolean removeBaseMap) {
		final CollectorGroupManager groupManager =
				CollectorApp.getInstance().getGroupManager();
		final CachedGroup offlineGroup = groupManager.getOfflineGroup();
		final String itemId = mMapItem.getItemId();

		// Reset the status cache so that the UI will update.
		final CollectorOfflineAgent offlineAgent = CollectorOfflineAgent.getInstance();
		offlineAgent.updateOfflineMapStatusCache(itemId, null);

		// Remove the map.
		groupManager.removeItem(offlineGroup, itemId);

		// If removing base map, go the extra step of also deleting the basemap if it is not in use
		// by other copies.
		final OfflineMapItem offlineMap = mMapItem.getOfflineMap();
		if(removeBaseMap && (offlineMap != null)) {
			offlineMap.removeBasemapIfUnused();
		}

		// Switch the HybridMapItem represented by this ListView to be online.
		mMapItem.switchToOnline();
	}

	@Override
	public Loader<Boolean> onCreateLoader(int id, Bundle args) {
		return new OfflineDeleteBaseMapOptionLoader(getActivity(), mOfflineMapItem);
	}

	@Override
	public void onLoadFinished(Loader<Boolean> loader, Boolean removeOnlyFeatures) {
		final RemoveOption featureRemoval = makeFeatureOnlyOption(mOfflineMapItem);

		final RemoveOption[] removeOptions;
		// When the basemap may go too, that option comes first and shows the full item size; the
		// features-only row shows the data size alone.
		if(removeOnlyFeatures) {
			// Only the features can be removed
			removeOptions = new RemoveOption[] {
					featureRemoval,
			};
		}
		else {
			// Remove the map's features and its basemap
			final RemoveOption removeMapAndBasemap =
					new RemoveOption(RemoveOptionType.REMOVE_BOTH_FEATURES_AND_BASEMAP,
							AttachmentUtil.formatCountLabel(getActivity(), OfflineMaps.getItemSizeMb(mOfflineMapItem)));

			removeOptions = new RemoveOption[] {
					removeMapAndBasemap,
					featureRemoval
			};
		}

		// The click listener is attached only after the adapter, so clicks never arrive before the
		// options exist.
		RemovingOptionAdapter removingOptionAdapter = new RemovingOptionAdapter(this, removeOptions, getActivity());
		mListView.setAdapter(removingOptionAdapter);
		mListView.setOnItemClickListener(this);
	}

	private RemoveOption makeFeatureOnlyOption(OfflineMapItem offlineMapItem) {
		return new RemoveOption(RemoveOptionType.REMOVE_FEATURES_ONLY, AttachmentUtil.formatCountLabel(getActivity(), OfflineMaps.getItemDataSizeMb(offlineMapItem)));
	}

	@Override
	public void onLoaderReset(Loader<Boolean> loader) {
	}
}
