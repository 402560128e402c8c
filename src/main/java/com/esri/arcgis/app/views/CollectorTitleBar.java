package com.esri.arcgis.app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgis.app.R;

import unnamed.ItemSet;

/**
 * The bar over the map browser's grid: the name of the map set shown, the number of its maps,
 * and a progress indicator while they load.
 */
public class CollectorTitleBar {

    private final View mLayout;
    private final TextView mTitle;
    private final View mProgress;
    private final TextView mInfo;
    private ItemSet mItemSet;

    public CollectorTitleBar(View root, int containerId, ItemSet itemSet) {
        ViewGroup container = (ViewGroup) root.findViewById(containerId);
        mLayout = LayoutInflater.from(root.getContext()).inflate(R.layout.title_bar, container, false);
        container.addView(mLayout);
        mTitle = (TextView) mLayout.findViewById(R.id.title_bar_title_textview);
        mProgress = mLayout.findViewById(R.id.title_bar_progressbar);
        mInfo = (TextView) mLayout.findViewById(R.id.title_bar_info_textview);
        setPortalItemSet(itemSet);
    }

    public void setVisibiblity(int visibility) {
        mLayout.setVisibility(visibility);
    }

    public void setPortalItemSet(ItemSet itemSet) {
        mItemSet = itemSet;
        mTitle.setText(itemSet == null ? null : itemSet.getTitle());
    }

    /** Shows the progress indicator while loading, and the set's title. */
    public void update(boolean loading) {
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        setPortalItemSet(mItemSet);
    }

    public void updateMapCount(int count) {
        mInfo.setText(mLayout.getResources().getQuantityString(R.plurals.title_bar_map_count, count, count));
    }
}
