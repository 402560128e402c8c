/*
 * Supplies the rows of the offline basemap chooser list: one row for each basemap in the given
 * list, plus one trailing row for the map item's currently associated basemap. getItem returns
 * null for that trailing position, and the fragment's click handler passes that null on as the
 * chosen basemap. Each row has a title taken from a description and a subtitle; for a basemap with
 * a tile package, the subtitle combines the sdcard label with a label formatted from the package
 * file size.
 */
package com.esri.arcgis.app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.esri.arcgis.app.R;

import java.util.List;

import unnamed.AttachmentUtil;
import unnamed.BasemapItem;
import unnamed.StringUtils;
import unnamed.TilePackageItem;

class BaseMapAdapter extends BaseAdapter {
	private final OfflineBasemapChooserFragment fragment;
	private final List mBaseMaps;

	public BaseMapAdapter(OfflineBasemapChooserFragment offlineBasemapChooserFragment, List basemapList) {
		fragment = offlineBasemapChooserFragment;
		mBaseMaps = basemapList;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view, not just the trailing row.
		if (mBaseMaps == null) {
			return 0;
		}
		// + 1 for the currently associated basemap
		return mBaseMaps.size() + 1;
	}

	@Override
	public BasemapItem getItem(int position) {
		// The trailing row has no list entry. With 3 basemaps, positions 0 to 2 return list
		// entries and position 3 returns null.
		return position == mBaseMaps.size() ? null : (BasemapItem) mBaseMaps
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean isLastItem = position == mBaseMaps.size();
		// Row views are recycled, so every branch below overwrites both texts and the subtitle
		// visibility. This stops a previous row's content from showing through.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(fragment
					.getActivity());
			convertView = inflater.inflate(
					R.layout.offline_basemap_item, null);
		}
		TextView titleTextView = (TextView) convertView
				.findViewById(R.id.offline_basemap_item_title);
		// initialize the sub-title line
		TextView subTitleTextView = (TextView) convertView
				.findViewById(R.id.offline_basemap_item_subline);
		if (isLastItem) {
			// this is the entry with the currently associated basemap
			titleTextView.setText(R.string.basemap_online);
			// A map item with no basemap shows a fixed fallback string instead of a description.
			BasemapItem basemapMapItem = fragment.mMapItem
					.getBasemap();
			subTitleTextView
					.setText(basemapMapItem == null ? fragment
							.getString(R.string.no_basemap_for_offline)
							: basemapMapItem.getDescription());
			subTitleTextView.setVisibility(View.VISIBLE);
		} else {
			final BasemapItem basemap = getItem(position);
			titleTextView.setText(basemap.getDescription());
			String subTitle = null;
			TilePackageItem pkgItem = basemap.getTilePackage();
			// Without a tile package the subtitle is null, which also clears any text left from a
			// recycled row.
			subTitle = pkgItem != null ? StringUtils.concat(new String[] { fragment
					.getString(R.string.sdcard), AttachmentUtil
					.formatCountLabel(fragment.getActivity(), pkgItem
							.getFileSize()) }) : null;
			subTitleTextView.setText(subTitle);
			if (subTitleTextView.getVisibility() != View.VISIBLE) {
				// show this subtitle
				subTitleTextView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
