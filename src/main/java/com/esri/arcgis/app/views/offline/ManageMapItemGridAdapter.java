/*
 * Turns a list of map item IDs into grid cards, resolving each ID to a map item through the app's
 * item manager only when that position is bound. Card views are reused, with their binder kept in
 * the view tag; ManageFragment supplies the ID list through setMapIdList when its loader finishes.
 */
package com.esri.arcgis.app.views.offline;

import com.esri.arcgis.app.R;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.views.mapcards.ManageMapCardViewBinder;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseItemManager;
import unnamed.HybridMapItem;

/** Adapter underlying grid of offline map items */
public class ManageMapItemGridAdapter extends BaseAdapter {
	private Fragment mFragment;
	private LayoutInflater mLayoutInflater;

	/** List of item IDs representing this grid view */
	private List<String> mCachedItemIds = new ArrayList<String>();

	/** Constructor */
	public ManageMapItemGridAdapter(Fragment fragment) {
		mFragment = fragment;
		mLayoutInflater = LayoutInflater.from(mFragment.getActivity());
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs change whenever the list changes.
		return position;
	}

	@Override
	public HybridMapItem getItem(int position) {
		final String id = mCachedItemIds.get(position);
		final CollectorApp app = CollectorApp.getInstance();
		BaseItemManager itemManager = app.getItemManager();
		return itemManager.getMapItem(id);
	}

	@Override
	public int getCount() {
		// A null list, which the fragment's loader can deliver, counts as zero items.
		return (mCachedItemIds == null ? 0 : mCachedItemIds.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = mLayoutInflater.inflate(R.layout.manage_map_item_card, null);
		}

		final HybridMapItem mapItem = getItem(position);
		if (mapItem != null) {

			// A recycled view carries its binder in the tag, so only newly inflated views get a
			// new binder.
			ManageMapCardViewBinder mapItemBinder = (ManageMapCardViewBinder) rowView.getTag();
			if (mapItemBinder == null) {
				// The cast requires the owning fragment to be a ManageFragment.
				mapItemBinder = new ManageMapCardViewBinder(rowView, (ManageFragment) mFragment);
			}
			mapItemBinder.bindData(mapItem);
			rowView.setTag(mapItemBinder);
			convertView = rowView;
		}

		/* Without an item, the view is returned without being bound */
		return rowView;
	}

	public void setMapIdList(List<String> mapIdList) {
		// Only a different list instance triggers a refresh; the list is stored as given and may
		// be null.
		if (mapIdList != mCachedItemIds) {
			mCachedItemIds = mapIdList;
			notifyDataSetChanged();
		}
	}
}
