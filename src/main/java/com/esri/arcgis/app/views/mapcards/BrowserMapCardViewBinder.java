/*
 * Browser-side map card binder that keeps the item's offline status next to the map item and turns
 * the overflow popup into map actions. Callers must use the two-argument bindData, which stores
 * the status before the shared binding runs. getMapItemActions builds the popup entries from that
 * status and the fragment's currently opened map, and onPopupItemClick matches the chosen string
 * back to an action on the BrowserFragment.
 */
package com.esri.arcgis.app.views.mapcards;

import android.view.View;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.views.BrowserFragment;
import com.esri.arcgis.app.views.MapInfoDialogFragment;
import com.esri.arcgis.app.views.SimplePopupWindow;

import java.util.ArrayList;
import java.util.List;

import unnamed.HybridMapItem;
import unnamed.OfflineResourceStatus;

public abstract class BrowserMapCardViewBinder extends MapCardViewBinder {

	protected OfflineResourceStatus mOnDeviceMapStatus;

	public BrowserMapCardViewBinder(View target, BrowserFragment fragment,
			int footerResId) {
		super(target, fragment, footerResId);
	}

	@Override
	public void bindData(HybridMapItem mapItem) {
		// Binding without a status is rejected because the action list and the subclass binding
		// both read mOnDeviceMapStatus.
		throw new RuntimeException(
				"Use bindData(MapItem, OnDeviceMapStatus) instead.");
	}

	public void bindData(HybridMapItem mapItem,
			OfflineResourceStatus onDeviceMapStatus) {
		// Load data into common card elements
		mOnDeviceMapStatus = onDeviceMapStatus;
		// The status must be set before this call, since super.bindData ends by calling
		// bindSpecificData.
		super.bindData(mapItem);
	}

	// Handle the map actions offered in the popup
	@Override
	public void onPopupItemClick(SimplePopupWindow menuWrapper, Object row,
			int position) {
		if (row instanceof String) {
			String action = (String) row;

			// Rows are compared to the same localized strings that getMapItemActions added, so
			// both must use the same resources.
			if (action.equals(mContext.getString(R.string.open))) {
				((BrowserFragment) mFragment).openMap(mMapItem);
			} else if (action.equals(mContext
					.getString(R.string.map_details_menu))) {

				// Display map dialog
				MapInfoDialogFragment infoDialog = MapInfoDialogFragment
						.newInstance(mMapItem);
				infoDialog.setTargetFragment(mFragment, BrowserFragment.REQUEST_CODE_MAP_INFO);
				infoDialog
						.show(mFragment.getFragmentManager(), null);
			} else if (action.equals(mContext
					.getString(R.string.open_offline_map))) {
				((BrowserFragment) mFragment).openMap(mMapItem, true);
			}
		}
		// This runs for every row, including unmatched ones, so the popup is always dismissed.
		super.onPopupItemClick(menuWrapper, row, position);
	}

	// Set Actions
	@Override
	protected List getMapItemActions() {
		List actions = new ArrayList();
		actions.add(mFragment.getString(R.string.open));
		boolean offlineOK = (mOnDeviceMapStatus == OfflineResourceStatus.OnDeviceAllowed);
		// only offered when this is the currently opened map
		boolean isCurrentMap = offlineOK && mMapItem
				.equals(((BrowserFragment) mFragment).getCurrentlyOpenedMap());
		// The offline entry is offered only when the status is OnDeviceAllowed
		// and this item equals the currently opened map.
		if (offlineOK && isCurrentMap) {
			actions.add(mFragment.getString(R.string.open_offline_map));
		}
		actions.add(mFragment.getString(R.string.map_details_menu));
		return actions;
	}
}
