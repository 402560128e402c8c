/*
 * Shows only the feature items that pass two filters: an optional layer URL restriction applied in
 * getItems, and a TemplateFilter whose result replaces the displayed list in onFilterComplete.
 * Display positions index mFilteredCachedPortalItems, and getView and getItem map each one back to
 * its position in the superclass through getFeatureItemPosition. While new items are being handed
 * to the filter, mBlockWhileFiltering suppresses notifyDataSetChanged until the filter reports
 * back.
 */
package com.esri.arcgis.app.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import com.esri.core.geometry.Geometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.FeatureItem;
import unnamed.ResultProvider;
import unnamed.StringUtils;
import unnamed.Workspace;

/**
 * Adapter that when filtering only returns available
 * items to be displayed, leaving the rest unaccessible.
 *
 */
public class FeatureItemAdapter extends ResultListAdapter implements Filterable, TemplateFilter.TemplateFilterListener {

    //Cached items where (created from and filtered by) the original search results underlying the view
    //The displayed items for the filtered view.
    private final List mFilteredCachedPortalItems = new ArrayList();

    private TemplateFilter mFilter;
    /**
     * Set when the filter is created or results are updated, and cleared in onFilterComplete;
     * while it is true, notifyDataSetChanged does nothing.
     */
    private boolean mBlockWhileFiltering;

    //Layer restriction used to display only results that belong to
    //the layer with the specified url
    private String mLayerFilterUrl;

    public FeatureItemAdapter(Workspace workspace, ResultProvider initResultProvider, Geometry.Type layerGeometryType, String layerFilterUrl) {
        super(workspace, initResultProvider, layerGeometryType);
        mLayerFilterUrl= layerFilterUrl;
        resetFeatureItems();
    }

    @Override
    public synchronized void updateResults(ResultProvider resultProvider) {
        // Blocks notifications raised by the superclass update until onFilterComplete runs.
        mBlockWhileFiltering = true;
        super.updateResults(resultProvider);
        getFilter().setFeatureItemsTofilter(getItems());

    }

    @Override
    public FeatureItem getItem(int position) {
        // An empty display list yields null for any position; otherwise the displayed item is
        // translated to its superclass position and fetched from there.
        return !mFilteredCachedPortalItems.isEmpty() ? super.getItem(getFeatureItemPosition((FeatureItem)mFilteredCachedPortalItems.get(position))) : null;
    }

    @Override
    public int getCount() {
        return mFilteredCachedPortalItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the display position, so it changes whenever filtering drops or reorders
        // items.
        return position;
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return super.getView(getFeatureItemPosition((FeatureItem) mFilteredCachedPortalItems.get(position)), view, parent);
    }

    @Override
    public TemplateFilter getFilter() {
        if(mFilter == null) {
            mFilter = new TemplateFilter(this);
            mBlockWhileFiltering = true;
            mFilter.setFeatureItemsTofilter(getItems());
        }
        return mFilter;
    }



    public void setLayerFilterUrl(String layerFilterUrl) {
        // Acts only on a real change, counting null as a value, so setting the same URL keeps the
        // current filter result. Otherwise the filter gets the newly narrowed items and reset
        // rebuilds the displayed list unfiltered.
        if (!StringUtils.equalsNullSafe(mLayerFilterUrl, layerFilterUrl)) {
            mLayerFilterUrl= layerFilterUrl;
            if (mFilter != null) {
                mFilter.setFeatureItemsTofilter(getItems());
            }
            reset();
        }
    }



    @Override
    public void reset() {
        super.reset();
        resetFeatureItems();
        notifyDataSetChanged();
    }

    private void resetFeatureItems() {
        mFilteredCachedPortalItems.clear();
        mFilteredCachedPortalItems.addAll(getItems());
    }

    @Override
    public void notifyDataSetChanged() {
        if (!mBlockWhileFiltering) {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void onFilterComplete(Collection filteredItems) {

        mBlockWhileFiltering = false;
        synchronized (mFilteredCachedPortalItems) {
            mFilteredCachedPortalItems.clear();
            // A null result leaves the display list empty, so getCount returns 0.
            if (filteredItems != null) {
                mFilteredCachedPortalItems.addAll(filteredItems);
            }
        }

        //Resume blocked updates
        notifyDataSetChanged();
    }

    @Override
    public Collection getItems() {
        Collection filteredCollectionResult = null;
        if (StringUtils.isNotEmpty(mLayerFilterUrl)) {
            filteredCollectionResult = new ArrayList();
            Collection filteredItems= super.getItems();
            for (Object object: filteredItems) {
                FeatureItem featureItem= (FeatureItem) object;
                // Exact string comparison: an item is kept only if its layer URL matches character
                // for character.
                if (featureItem.getLayer().getUrl().equals(mLayerFilterUrl)) {
                    filteredCollectionResult.add(featureItem);
                }
            }
        } else {
            //Delegate to default implementation
            filteredCollectionResult= super.getItems();
        }
        return filteredCollectionResult;
    }
}
