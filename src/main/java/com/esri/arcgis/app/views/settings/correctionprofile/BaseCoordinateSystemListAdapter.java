package com.esri.arcgis.app.views.settings.correctionprofile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgis.app.views.BaseFilter;
import com.esri.arcgis.app.views.CheckableListItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class BaseCoordinateSystemListAdapter extends BaseFilterableListAdapter {

	public static final String TAG = BaseCoordinateSystemListAdapter.class.getSimpleName();

	private Activity mActivity;

	public BaseCoordinateSystemListAdapter(Activity activity, List items) {
		mActivity = activity;
		// This is a copy, so filter results replace only this adapter's list and not the caller's.
		mItems = new ArrayList(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableListItem listItem;
		// A convertView is reused only when it is a CheckableListItem. Any other view is replaced.
		if (!(convertView instanceof CheckableListItem)) {
			listItem = new CheckableListItem(mActivity);
		} else {
			listItem = (CheckableListItem) convertView;
		}

		BaseCoordinateSystemListAdapter$CoordinateSystem coordinateSystem = (BaseCoordinateSystemListAdapter$CoordinateSystem) getItem(position);
		listItem.setText(coordinateSystem.getName());
		listItem.setSubText(String.valueOf(coordinateSystem.getWkid()));

		return listItem;
	}

	@Override
	protected BaseFilter createFilter() {
		return new BaseCoordinateSystemListAdapter$CoordinateSystemFilter(this);
	}

}
