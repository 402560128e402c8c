/*
 * Feeds an array of removal options to a list, one row per option, reusing rows through a holder
 * kept in each view's tag. Each row shows a label chosen by the option's type plus the option's
 * size text. The holder also keeps the option itself, so a click handler can read the chosen
 * option back from the clicked row's tag.
 */
package com.esri.arcgis.app.views.offline;

import com.esri.arcgis.app.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class RemovingOptionAdapter extends BaseAdapter {
	private final RemoveOption[] mRemoveOptions;
	private final Context mContext;

	// This outer-class reference exists to allow the inner class to utilize the fragment instance's getString(int) method.
	final RemoveMapDialogFragment fragment;

	public RemovingOptionAdapter(RemoveMapDialogFragment fragment,RemoveOption[] options, Context context) {
		this.fragment = fragment;
		mRemoveOptions = options;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list instead of failing.
		return (mRemoveOptions == null) ? 0 : mRemoveOptions.length;
	}

	@Override
	public RemoveOption getItem(int position) {
		return mRemoveOptions[position];
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0, so an option is identified through the holder's option or its
		// position, not the id.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RemoveOption removeOption = getItem(position);

		RemoveMapViewHolder vh;
		if (view != null) {
			vh = (RemoveMapViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(mContext).inflate(R.layout.offlinemap_removing_option, null);
			vh = new RemoveMapViewHolder();

			vh.itemDescriptionTxt = (TextView) view.findViewById(R.id.delete_option_description);
			vh.itemSize = (TextView) view.findViewById(R.id.item_size);

			view.setTag(vh);
		}

		String removeTypeTxt = null;
		switch (removeOption.mRemoveOptionType) {
			case REMOVE_BOTH_FEATURES_AND_BASEMAP:
				removeTypeTxt = fragment.getString(R.string.offline_remove_option_both);
				break;
			case REMOVE_FEATURES_ONLY:
				removeTypeTxt = fragment.getString(R.string.offline_remove_option_item);
				break;
		}
		vh.itemDescriptionTxt.setText(removeTypeTxt);
		vh.itemSize.setText(removeOption.mSize);

		// Set on every bind because a recycled row may have shown a different option before.
		vh.removeOption = removeOption;

		return view;
	}
}
