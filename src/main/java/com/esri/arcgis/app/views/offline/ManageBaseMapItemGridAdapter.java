/*
 * Binds a list of BaseMapGridItem entries to grid cards for a ManageFragment. Each card is bound
 * by a ManageBaseMapCardViewBinder cached in the view's tag, and a null list shows no cards.
 */
package com.esri.arcgis.app.views.offline;

import com.esri.arcgis.app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.esri.arcgis.app.views.mapcards.ManageBaseMapCardViewBinder;

import java.util.List;

import unnamed.BasemapItem;

public class ManageBaseMapItemGridAdapter extends BaseAdapter {

    private List mBaseMapGridItems;
    private ManageFragment mFragment;
    private LayoutInflater mLayoutInflater;
    public final static int BASEMAP_IN_USE_BY_OTHER_USER = -1;
    public ManageBaseMapItemGridAdapter(ManageFragment fragment, List items)
    {
        mFragment = fragment;
        mBaseMapGridItems = items;
        mLayoutInflater = mFragment.getActivity().getLayoutInflater();
    }

    public void setBasemapGridItems(List items)
    {
        mBaseMapGridItems = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBaseMapGridItems == null ? 0 : mBaseMapGridItems.size();
    }

    @Override
    public BaseMapGridItem getItem(int pos) {
        return (BaseMapGridItem)mBaseMapGridItems.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup container) {
        if (v == null)
        {
            // New cards are inflated without a parent; recycled views skip this step.
            v = mLayoutInflater.inflate(R.layout.collector_card_manage_basemap, null);
        }
        BaseMapGridItem item = getItem(pos);
        BasemapItem basemapItem = item.getBasemapItem();
        if (basemapItem != null)
        {
            // The binder is created once per view and reused when the view is recycled. Entries
            // with no basemap item leave the view unbound, so a recycled view keeps its previous
            // card.
            ManageBaseMapCardViewBinder binder = (ManageBaseMapCardViewBinder)v.getTag();
            if (binder == null)
            {
                binder = new ManageBaseMapCardViewBinder(v, mFragment);
            }
            binder.bindData(basemapItem, item.mReferenceCount);
            v.setTag(binder);
            // Clears any click listener set on the card.
            v.setOnClickListener(null);
        }

        return v;
    }
}
