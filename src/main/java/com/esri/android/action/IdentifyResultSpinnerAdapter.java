/*
 * Adapts a list of identify results for a spinner. getCount sizes the list, and getView builds or
 * reuses one TextView per result that shows its layer name and value.
 */
package com.esri.android.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.esri.core.tasks.identify.IdentifyResult;

import java.util.List;

/**
 * Lists identify results in an IdentifyResultSpinner, each as its layer name and value.
 */
class IdentifyResultSpinnerAdapter extends BaseAdapter {

	final List<IdentifyResult> resultList;

	private final Context mContext;

	IdentifyResultSpinnerAdapter(Context context, List<IdentifyResult> results) {
		mContext = context;
		resultList = results;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the spinner shows no rows instead of failing.
		return resultList == null ? 0 : resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; any other kind is replaced with a
		// new one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		IdentifyResult result = resultList.get(position);
		// A null value leaves only the layer name and separator, e.g. "Parcels: ".
		view.setText(result.getLayerName() + ": " + (result.getValue() == null ? "" : result.getValue()));
		return view;
	}
}
