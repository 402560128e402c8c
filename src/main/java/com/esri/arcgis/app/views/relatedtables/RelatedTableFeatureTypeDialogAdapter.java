/*
 * Backs a dialog that lists feature items for a related table, narrowed by a TemplateFilter. All
 * items are shown at first. Each filter run replaces the shown list through onFilterComplete and
 * refreshes the dialog. Rows show the item's title, subtitle and symbol icon. Selecting a row
 * starts the workspace's CollectionTool in create-new mode with that item.
 */
package com.esri.arcgis.app.views.relatedtables;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.views.TemplateFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.FeatureItem;
import unnamed.FeatureSymbolResolver;
import unnamed.Workspace;

public class RelatedTableFeatureTypeDialogAdapter extends BaseAdapter implements Filterable, TemplateFilter.TemplateFilterListener {

    /**
     * Holds what is currently shown: all items at first, then each filter result.
     */
    private final List mFilteredTemplates = new ArrayList<>();
    private TemplateFilter mFilter;
    private Workspace mWorkspace;

    public RelatedTableFeatureTypeDialogAdapter(Workspace workspace, List featureItems) {
        mWorkspace = workspace;
        mFilteredTemplates.addAll(featureItems);
        // The filter is created lazily by getFilter and keeps the full list, so later filtering
        // always starts from every item, not from the previous result.
        getFilter().setFeatureItemsTofilter(featureItems);
    }

    @Override
    public int getCount() {
        return mFilteredTemplates == null ? 0 : mFilteredTemplates.size();
    }

    @Override
    public FeatureItem getItem(int position) {
        // Returns null only when nothing is shown; otherwise the position is used as-is.
        return !mFilteredTemplates.isEmpty() ? (FeatureItem) mFilteredTemplates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        FeatureItem featureItem = (FeatureItem) mFilteredTemplates.get(position);

        // Each call inflates map_feature_item_dialog with no parent view and fills it for this
        // position.
        view = mWorkspace.getActivity().getLayoutInflater().inflate(R.layout.map_feature_item_dialog, null);
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(featureItem.getTitle());

        tv = (TextView) view.findViewById(R.id.subtitle);
        tv.setText(featureItem.getSubtitle());

        ImageView iv = (ImageView) view.findViewById(R.id.icon);
        iv.setVisibility(View.VISIBLE);
        FeatureSymbolResolver.showFeatureSymbol(mWorkspace, featureItem, iv);
        return view;
    }

    public void onItemSelected(int position) {
        FeatureItem item = getItem(position);
        CollectionTool.getCollectionTool(mWorkspace).startEditing(CollectionTool.CollectionMode.CREATE_NEW, item);
    }

    @Override
    public TemplateFilter getFilter() {
        if (mFilter == null) {
            mFilter = new TemplateFilter(this);
        }
        return mFilter;
    }

    @Override
    public void onFilterComplete(Collection templates) {
        // The shown list is replaced while holding its lock; a null result leaves the dialog
        // empty.
        synchronized (mFilteredTemplates) {
            mFilteredTemplates.clear();
            if (templates != null) {
                mFilteredTemplates.addAll(templates);
            }
        }
        notifyDataSetChanged();
    }
}
