/*
 * Base list adapter over mItems, which subclasses fill. The filter is created lazily by the
 * subclass and handed the current items. Results come back through onFilterComplete, which
 * replaces mItems and refreshes the list. From the moment the filter is created until its first
 * result, calls to notifyDataSetChanged are ignored.
 */
package com.esri.arcgis.app.views.settings.correctionprofile;

import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.esri.arcgis.app.views.BaseFilter;
import com.esri.arcgis.app.views.BaseFilter.FilterListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("rawtypes")
/**
 * A filterable adapter for a list with items of one type.
 *
 */
public abstract class BaseFilterableListAdapter extends BaseAdapter implements Filterable, BaseFilter.FilterListener {

	public static final String TAG = BaseFilterableListAdapter.class.getSimpleName();

	/**
	 * Subclasses must set this before the list asks for a count or an item.
	 */
	protected List mItems;

	private BaseFilter mFilter;

	private boolean mBlockWhileFiltering;

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int index) {
		return mItems.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Filter getFilter() {
		// Only the first call creates the filter and hands it the items. Later calls return the
		// same filter, so items set on the adapter later are not passed to it.
		if (mFilter == null) {
			mFilter = createFilter();
			mBlockWhileFiltering = true;
			mFilter.setItemsTofilter(mItems);
		}
		return mFilter;
	}

	protected abstract BaseFilter createFilter();

	@Override
	public void onFilterComplete(Collection filteredItems) {
		// The flag is cleared first so that the notifyDataSetChanged call below reaches the list.
		mBlockWhileFiltering = false;
		// The lock is taken on the old list object, and the field is then pointed at a new copy. A
		// null result keeps the current items but still refreshes.
		synchronized (mItems) {
			if (filteredItems != null) {
				mItems = new ArrayList(filteredItems);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// While filtering we do not acknowledge calls to notifyDataSetChanged
		if (!mBlockWhileFiltering) {
			super.notifyDataSetChanged();
		}
	}

}
