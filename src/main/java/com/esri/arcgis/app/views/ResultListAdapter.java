/*
 * Turns a result provider's feature items into list rows. The constructor and reset keep only
 * items of the layer's geometry type, while updateResults swaps the provider and takes all its
 * items unfiltered. Each row hosts the provider's own result view and, when allowed, an actions
 * button tagged with the row position. Clicking it opens a SimplePopupWindow of the workspace's
 * feature actions, and choosing one hides any callout, notifies the listener and has the workspace
 * perform the action on that item. Row view types are indices into the provider's result types.
 */
package com.esri.arcgis.app.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.CalloutProvider;
import com.esri.core.geometry.Geometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import unnamed.FeatureAction;
import unnamed.FeatureItem;
import unnamed.PopupProvider;
import unnamed.ResultProvider;
import unnamed.UiUtils;
import unnamed.Workspace;

public class ResultListAdapter extends BaseAdapter
		implements View.OnClickListener, SimplePopupWindow.OnPopupWindowItemClickListener {

	//region Private data members

	private Workspace mWorkspace;

	/**
	 * Replaced by updateResults; every later read uses the current provider.
	 */
	private ResultProvider mResultProvider;
	private FeatureActionClickListener mFeatureActionClickListener;

	/**
	 * Raw list of FeatureItem objects, cast on each read.
	 */
	private List mResults = new ArrayList();

	/**
	 * UNKNOWN turns the geometry filter off.
	 */
	private Geometry.Type mLayerType;

	//endregion
	
	//region Public methods

	public ResultListAdapter(Workspace workspace, ResultProvider resultProvider, Geometry.Type layerType) {
		mWorkspace = workspace;
		mResultProvider = resultProvider;
		mLayerType = layerType;
	    addAllResults(layerType, resultProvider.getFeatureItems());
	}

	/**
	 * Rebuilds from the current provider, applying the stored geometry filter again.
	 */
	public void reset() {
		mResults.clear();
		List items = mResultProvider.getFeatureItems();
		addAllResults(mLayerType, items);
		notifyDataSetChanged();
	}

	// only items of the given geometry type are added, unless the type is UNKNOWN
	private void addAllResults(Geometry.Type layerType, List items) {
		if (items != null) {
			if (layerType == Geometry.Type.UNKNOWN) {
				mResults.addAll(items);
			} else {
				for (Object entry : items) {
					// Any entry that is not a FeatureItem throws ClassCastException here.
					FeatureItem item = (FeatureItem) entry;
					if (item.getGeometryType() == layerType) {
						mResults.add(item);
					}
				}
			}
		}
	}


    public Collection getItems() {
        // A read-only view over the live list, so it reflects later rebuilds.
        return Collections.unmodifiableCollection(mResults);
    }

	@Override
	public int getItemViewType(int position) {
		String[] types = mResultProvider.getResultTypes();
        FeatureItem item = getItem(position);
        String itemType = item.getResultType();
        // Example: types {"point","line"} and item type "line" return 1; an unmatched type returns
        // -1, which is AdapterView.ITEM_VIEW_TYPE_IGNORE, so that row is not recycled.
        for (int i = 0; i < types.length; i++) {
            String s = types[i];
            if(s.equals(itemType)) {
                return i;
            }
        }
        return -1;
	}

	@Override
	public int getViewTypeCount() {
		String[] types = mResultProvider.getResultTypes();
		return types.length;
	}

	@Override
	public int getCount() {
		return mResults.size();
	}

	@Override
	public FeatureItem getItem(int position) {
		return (FeatureItem) mResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever the list is rebuilt.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False because isEnabled can disable single rows.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		final FeatureItem item = getItem(position);
		// Null entries and unselectable items become disabled rows.
		return item != null && item.isSelectable();
	}

    public FeatureActionClickListener getFeatureActionClickListener() {
        return mFeatureActionClickListener;
    }

    public void setFeatureActionClickListener(FeatureActionClickListener listener) {
        mFeatureActionClickListener = listener;
    }

    public int getFeatureItemPosition(FeatureItem item) {

	    final int size = mResults.size();
	    for(int i = 0; i < size; i++) {
	        // The first entry equal to the item wins; -1 means it is not in the list.
	        if(mResults.get(i).equals(item))
                return i;
        }

        return -1;
    }

	/**
	 * Unlike reset, no geometry filter is applied; mLayerType is kept for the next reset.
	 */
	public synchronized void updateResults(ResultProvider provider) {
		mResultProvider = provider;
		mResults.clear();
		List items = mResultProvider.getFeatureItems();
		if (items != null) {
		    mResults.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final FeatureItem item = (FeatureItem) mResults.get(position);
		if(item == null) {
			return null;
		}
		ViewHolder viewHolder;
		// Fresh rows are inflated and given a holder in their tag, so recycled rows skip the
		// button lookup.
		if (convertView == null) {			
			convertView = mWorkspace.getActivity().getLayoutInflater().inflate(R.layout.result_list_item_layout, null);

            // set padding
            final int paddingInPx = UiUtils.dpToPx(5);
            convertView.setPadding(0, paddingInPx, 0, paddingInPx);

			viewHolder = new ViewHolder();
			viewHolder.mActionsButton = (ImageView) convertView.findViewById(R.id.actions_button);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
    	
		final FrameLayout container = (FrameLayout) convertView.findViewById(R.id.container);
    	// A recycled row still holds the previous item's view, so it is emptied before the
    	// provider's view for this item is added.
    	container.removeAllViews();
        View resultItemView = mResultProvider.getResultProviderViewAdapter().getResultView(item);
        container.addView(resultItemView);
		if (mResultProvider.isSupportsFeatureActions()
				&& mWorkspace.canShowFeatureActions(item)
				&& item.isSelectable()) {
			viewHolder.mActionsButton.setVisibility(View.VISIBLE);
			// onClick reads the position back from this tag; it is rewritten on every bind because
			// rows are recycled.
			viewHolder.mActionsButton.setTag(position);
			viewHolder.mActionsButton.setOnClickListener(this);
			UiUtils.expandTouchArea(viewHolder.mActionsButton, 50, true, true, true, false);
		} else {
			viewHolder.mActionsButton.setVisibility(View.GONE);
			// The listener is cleared so a recycled, hidden button keeps no stale handler.
			viewHolder.mActionsButton.setOnClickListener(null);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		final int position = (Integer)v.getTag();
		final FeatureItem item = getItem(position);
        showFeatureActions(item, v);
    }

    protected void showFeatureActions(FeatureItem item, View anchor) {
		final List actions = mWorkspace.getFeatureActions(item);
		// The workspace's actions become the popup entries, and this adapter receives the choice
		// in onPopupItemClick.
		final SimplePopupWindow window = new SimplePopupWindow(anchor, actions, this);
		window.setTag(anchor.getTag()); // we need this when the user clicked an action
		window.show();
    }

    @Override
    public void onPopupItemClick(SimplePopupWindow popupWindow, Object tag, int position) {
	    // The popup's tag is the row position copied from the anchor; the chosen entry's tag is
	    // the FeatureAction itself.
	    final Integer featureItemIndex = (Integer)popupWindow.getTag();
	    final FeatureAction action = (FeatureAction)tag;
	    
	    if(mResultProvider instanceof CalloutProvider) {
	        ((CalloutProvider) mResultProvider).hideCallout();
	    }
	    
	    // The listener hears of the action before it is performed.
	    if (mFeatureActionClickListener != null) {
		    mFeatureActionClickListener.onFeatureActionClicked(action);
	    }
	    
	    // A missing position falls back to the first row.
	    FeatureItem item = getItem(featureItemIndex == null ? 0 : featureItemIndex);
	    if (item != null) {
            if(mResultProvider instanceof PopupProvider) {
                // When the provider also supplies popups, it is attached to the item before the
                // workspace performs the action.
                item.attachPopupProvider((PopupProvider)mResultProvider);
            }
	        mWorkspace.performFeatureAction(action, item);
	    }

	    // The window is dismissed after the action in every case.
	    popupWindow.dismiss();
	}

	//endregion

	public interface FeatureActionClickListener {

	    /**
	     * Called when an action is chosen, before the workspace performs it.
	     */
	    void onFeatureActionClicked(FeatureAction action);

	}

	/**
	 * Holds the views of a list row.
	 */
	class ViewHolder {
	    ImageView mActionsButton;
	}

}
