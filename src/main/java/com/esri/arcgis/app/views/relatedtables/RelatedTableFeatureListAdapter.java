/*
 * A list adapter that loads, on an AsyncTask, the features related to a parent feature through one
 * relationship. It wraps each related feature in a FeatureItem whose title comes from the table
 * layer's popup title and whose subtitle comes from the popup's related-records sort field. It
 * then sorts the items by that field. When the load completes it sets mFeatureQueryDone, stores
 * the list, posts RelatedFeaturesFetchedEvent and refreshes. The constructor registers it on the
 * event bus, and it stays registered until unregister() is called. While registered, it drops
 * deleted items and replaces and re-sorts updated ones, but only for items whose layer URL matches
 * this list. Each row's actions icon opens a popup of the workspace's feature actions for that
 * row.
 */
package com.esri.arcgis.app.views.relatedtables;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.android.map.Layer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.android.map.popup.ArcGISValueFormat;
import com.esri.arcgis.app.R;
import com.esri.arcgis.app.framework.ArcGISApp;
import com.esri.arcgis.app.maptools.CollectionTool;
import com.esri.arcgis.app.views.SimplePopupWindow;
import com.esri.arcgis.app.views.popup.RelatedTableItem;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.FeatureType;
import com.esri.core.map.FeatureUtil;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupFormatValue;
import com.esri.core.portal.RelatedRecordsInfo;
import com.esri.core.symbol.Symbol;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.EventBus;
import unnamed.FeatureAction;
import unnamed.FeatureItem;
import unnamed.FeatureItemListener;
import unnamed.FeatureSymbolResolver;
import com.esri.core.geodatabase.Relationship;
import unnamed.LayerUtils;
import unnamed.StringUtils;
import unnamed.UiUtils;
import unnamed.Workspace;

public class RelatedTableFeatureListAdapter extends BaseAdapter implements View.OnClickListener, SimplePopupWindow.OnPopupWindowItemClickListener {

    /**
     * mFeatureItems stays null until the query finishes, and also stays null when the query
     * returns nothing or fails. mTableLayer and mSortField are set on the background thread.
     */
    Workspace mWorkspace;
    List mFeatureItems;
    RelatedRecordsInfo.SortField mSortField;
    Layer mTableLayer;
    boolean mFeatureQueryDone;

    public RelatedTableFeatureListAdapter(Workspace workspace, final FeatureItem parentFeatureItem, final RelatedTableItem item) {
        mWorkspace = workspace;
        // Registration happens before the query starts. Deletion or update events arriving while
        // mFeatureItems is still null are ignored by the null checks in the handlers.
        EventBus.getBus().register(this);

        new AsyncTask<Void, Void, List<FeatureItem>>() {
            // Set only when the query throws. A null result also yields a null list, but shows no
            // error dialog.
            private boolean mErrorOccured;

            @Override
            protected List<FeatureItem> doInBackground(Void... params) {
                List<FeatureItem> relatedFeatures = null;
                Layer parentFeatureLayer = parentFeatureItem.getLayer();
                Relationship relationship = item.mRelationship;
                mTableLayer = item.mFeatureLayer;
                FeatureResult featureResults;
                try {
                    featureResults = LayerUtils.queryRelatedFeatures(parentFeatureItem, relationship);
                    if (featureResults == null) {
                        return relatedFeatures;
                    }
                } catch (Exception e) {
                    mErrorOccured = true;
                    return relatedFeatures;
                }

                // The sort field is read from the parent layer's first popup info. The first entry
                // whose relationship id matches this relationship wins. Without a match mSortField
                // stays null, so the comparator returns 0 and the stable sort keeps query order.
                if (!parentFeatureLayer.getPopupInfos().isEmpty() && null != parentFeatureLayer.getPopupInfo(0).getRelatedRecordsInfo()) {
                    List<RelatedRecordsInfo.SortField> sortFields = parentFeatureLayer.getPopupInfo(0).getRelatedRecordsInfo().getSortFields();

                    for (RelatedRecordsInfo.SortField field : sortFields) {
                        if (field.getRelationshipId() == relationship.getId()) {
                            mSortField = field;
                            break;
                        }
                    }
                }
                relatedFeatures = new ArrayList<>((int) featureResults.featureCount());
                for (Object object : featureResults) {
                    Feature feature = (Feature) object;

                    // Use the layer's graphic for this feature, adding one if the layer does not have it yet.
                    if (null == item.mTable && mTableLayer instanceof ArcGISFeatureLayer) {
                        Symbol symbol = FeatureSymbolResolver.resolveSymbol(feature.getAttributes(), feature.getGeometry(), ((ArcGISFeatureLayer) mTableLayer).getRenderer());
                        // A result of -1 means the layer holds no graphic for this object id yet.
                        int index = ((ArcGISFeatureLayer) mTableLayer).getGraphicIDWithOID((int) feature.getId());
                        if (index == -1) {
                            Graphic graphic = FeatureUtil.newGraphic((int) feature.getId(), feature.getGeometry(), symbol, feature.getAttributes());
                            ((ArcGISFeatureLayer) mTableLayer).addGraphic(graphic);
                            feature = graphic;
                        } else {
                            feature = ((ArcGISFeatureLayer) mTableLayer).getGraphic(index);
                        }
                    }

                    // The item is bound to the table layer rather than the parent layer. The layer
                    // URL comparisons in the event handlers rely on this.
                    FeatureItem relatedFeatureItem = new FeatureItem(mTableLayer, 0, feature, parentFeatureItem.getParentContext());
                    relatedFeatureItem.setType("FEATURE_ITEM_TYPE_FEATURE");
                    String title = getFeatureTitle(relatedFeatureItem);
                    // A null formatted title is stored as an empty string.
                    if (title == null) title = "";
                    relatedFeatureItem.setTitle(title);
                    relatedFeatureItem.setSubtitle(getFeatureSubtitle(relatedFeatureItem));
                    relatedFeatureItem.setListener(new FeatureItemListener(mWorkspace, relatedFeatureItem));
                    relatedFeatures.add(relatedFeatureItem);
                }
                if (!relatedFeatures.isEmpty()) {
                    Collections.sort(relatedFeatures, new FeatureItemComparator(mSortField));
                }
                return relatedFeatures;
            }

            @Override
            protected void onPostExecute(List<FeatureItem> featureItems) {
                // onPostExecute runs on the UI thread. The flag and the list are set before the
                // event is posted, so subscribers reading isFeatureQueryDone or getCount see the
                // finished state.
                mFeatureQueryDone = true;
                RelatedTableFeatureListAdapter.this.mFeatureItems = featureItems;
                if (mErrorOccured) {
                    // The error dialog is built on the workspace's activity and is shown before
                    // the event is still posted, so listeners stop waiting even after a failure.
                    Activity activity = mWorkspace.getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getString(R.string.error_occurred_on_related_features));
                    builder.setNeutralButton(R.string.button_ok, null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                EventBus.getBus().post(new RelatedFeaturesFetchedEvent());
                notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Builds the title from the table layer's first popup info. When a type-id field is
     * configured, the item's value for it is turned into a string and used to look up the feature
     * type. The popup title is then formatted for this feature through ArcGISValueFormat.
     */
    final String getFeatureTitle(final FeatureItem item) {
        ArcGISPopupInfo popupInfo = mTableLayer.getPopupInfo(0);
        String typeIDField = popupInfo.getTypeIdField();
        FeatureType featureType = null;
        if (StringUtils.isNotEmpty(typeIDField)) {
            String typeID = String.valueOf(item.getAttributeValue(typeIDField));
            featureType = popupInfo.getType(typeID);
        }

        ArcGISValueFormat formatter = new ArcGISValueFormat(featureType, popupInfo, item.getFeature());
        return formatter.formatValue(popupInfo.getTitle(), null);
    }

    /**
     * Returns an empty string when there is no sort field or the item has no value for it;
     * otherwise it returns the value formatted by the field's popup format.
     */
    final String getFeatureSubtitle(FeatureItem item) {
        String subtitle = "";
        if (mSortField != null) {
            Object value = item.getAttributeValue(mSortField.getSortFieldName());
            if (value != null) {
                // If the field has no popup field info, calling getFormat throws inside the try,
                // which also leaves the subtitle empty.
                PopupFieldInfo popupInfo = mTableLayer.getPopupInfo(0).getFieldInfo(mSortField.getSortFieldName());
                try {
                    PopupFormatValue format = popupInfo.getFormat();
                    // Fields with no popup format fall back to toString(). A value that cannot be
                    // formatted leaves the subtitle empty.
                    subtitle = (format != null) ? format.formattedValue(value) : value.toString();
                } catch (Exception ex) {
                    // value could not be formatted, keep subtitle empty
                }
            }
        }
        return subtitle;
    }

    public void unregister() {
        EventBus.getBus().unregister(this);
    }

    @Subscribe
    public void onFeatureDeleted(CollectionTool.FeatureDeletedEvent event) {
        // All items share one layer, so the first item's layer URL identifies the list. Events for
        // features of other layers are ignored.
        if (mFeatureItems != null && !mFeatureItems.isEmpty() && event.deletedFeatureItem != null) {
            Layer thisLayer = ((FeatureItem) mFeatureItems.get(0)).getLayer();
            if (event.deletedFeatureItem.getLayer().getUrl().equals(thisLayer.getUrl())) {
                // remove the deleted feature if this list contains it
                boolean removed = mFeatureItems.remove(event.deletedFeatureItem);
                if (removed) {
                    notifyDataSetChanged();
                }
            }

        }
    }

    @Subscribe
    public void onFeatureUpdated(CollectionTool.FeatureUpdatedEvent event) {
        // The updated item gets a freshly computed title, subtitle and listener. It then takes the
        // slot of the original item, and the list is re-sorted so the row moves if its sort value
        // changed.
        if (mFeatureItems != null && !mFeatureItems.isEmpty() && event.updatedFeatureItem != null) {
            Layer thisLayer = ((FeatureItem) mFeatureItems.get(0)).getLayer();
            if (event.updatedFeatureItem.getLayer().getUrl().equals(thisLayer.getUrl())) {
                String title = getFeatureTitle(event.updatedFeatureItem);
                event.updatedFeatureItem.setTitle(title);
                event.updatedFeatureItem.setSubtitle(getFeatureSubtitle(event.updatedFeatureItem));
                event.updatedFeatureItem.setListener(new FeatureItemListener(mWorkspace, event.updatedFeatureItem));

                synchronized (mFeatureItems) {
                    int indexToUpdate = mFeatureItems.indexOf(event.originalFeatureItem);
                    // When the original item is not in the list, nothing is replaced, but the list
                    // is still re-sorted.
                    if (indexToUpdate > -1)
                        mFeatureItems.set(indexToUpdate, event.updatedFeatureItem);

                    if (mFeatureItems != null && !mFeatureItems.isEmpty()) {
                        Collections.sort(mFeatureItems, new FeatureItemComparator(mSortField));
                    }
                }

                // The refresh is routed through runOnUiThread so it happens on the UI thread
                // whatever thread delivered the event.
                mWorkspace.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public int getCount() {
        return mFeatureItems == null ? 0 : mFeatureItems.size();
    }

    @Override
    public FeatureItem getItem(int position) {
        // Positions at or beyond the list size return null instead of throwing.
        return ((mFeatureItems != null) && (position < mFeatureItems.size())) ? (FeatureItem) mFeatureItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) != null && getItem(position).isSelectable();
    }

    class ViewHolder {
        TextView mDisplayField;
        TextView mSortField;
        ImageView mActionsButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        FeatureItem featureItem = getItem(position);

        if (featureItem == null) {
            view = null;
        } else {
            // Views are inflated only when none is recycled. The ViewHolder in the view's tag
            // saves repeated findViewById calls.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ArcGISApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.map_item_view, parent, false);

                viewHolder = new ViewHolder();
                // search result display field
                viewHolder.mDisplayField = (TextView) view.findViewById(R.id.search_result_display);

                // search result sorting field
                viewHolder.mSortField = ((TextView) view.findViewById(R.id.search_result_sort));

                // search result optional actions menu
                viewHolder.mActionsButton = (ImageView) view.findViewById(R.id.search_result_actions_icon);
                UiUtils.expandTouchArea(viewHolder.mActionsButton, 50,true,true,true,false);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.mDisplayField.setText(featureItem.getTitle());
            viewHolder.mSortField.setText(featureItem.getSubtitle());
            // The row position is stored on the actions icon on every bind, so a recycled view
            // points at its current row when clicked.
            viewHolder.mActionsButton.setTag(position);
            viewHolder.mActionsButton.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        this.showFeatureActions(view);
    }

    protected void showFeatureActions(View view) {
        // A missing tag falls back to the first row.
        Integer position = (Integer) view.getTag();
        if (position == null) {
            position = 0;
        }
        FeatureItem item = (FeatureItem) mFeatureItems.get(position);
        // The popup lists the workspace's actions for this item. The item is tagged on the popup
        // so onPopupItemClick can run the chosen action against it.
        SimplePopupWindow w = new SimplePopupWindow(view, mWorkspace.getFeatureActions(item), this);
        w.setTag(item);
        w.show();
    }

    @Override
    public void onPopupItemClick(SimplePopupWindow popup, Object object, int position) {
        FeatureAction action = (FeatureAction) object;
        action.run((FeatureItem) popup.getTag(), null);
        // Dismissive actions also clear the workspace selection before the popup closes.
        if (action.isDismissive()) {
            mWorkspace.getSelectionManager().clear();
        }
        popup.dismiss();
    }

    public boolean isFeatureQueryDone() {
        return mFeatureQueryDone;
    }

    /**
     * Orders items by the sort field value, comparing strings case-insensitively. A null value
     * sorts before a non-null one, and two non-comparable values tie. Any order other than ASC
     * reverses the result. Example: values "b", null and "A" sort ASC to null, "A", "b" and
     * otherwise to "b", "A", null.
     */
    static class FeatureItemComparator implements Comparator<FeatureItem> {

        private RelatedRecordsInfo.SortField mSortField;

        public FeatureItemComparator(RelatedRecordsInfo.SortField sortField) {
            mSortField = sortField;
        }

        @Override
        public int compare(FeatureItem lhs, FeatureItem rhs) {
            int result = 0;
            if (mSortField != null) {
                Object lhsValue = lhs.getAttributeValue(mSortField.getSortFieldName());
                Object rhsValue = rhs.getAttributeValue(mSortField.getSortFieldName());
                if ((lhsValue instanceof Comparable) && (rhsValue instanceof Comparable)) {
                    // ignore case on string comparison
                    if (lhsValue instanceof String) {
                        lhsValue = ((String) lhsValue).toLowerCase();
                    }
                    if (rhsValue instanceof String) {
                        rhsValue = ((String) rhsValue).toLowerCase();
                    }
                    result = ((Comparable) lhsValue).compareTo(rhsValue);
                } else if (lhsValue == null) {
                    result = (rhsValue == null) ? 0 : -1;
                } else if (rhsValue == null) {
                    result = 1;
                }
                // reverse compare result unless in ASC order
                if (mSortField.getSortOrder() != RelatedRecordsInfo.SortField.SortOrder.ASC) {
                    result *= -1;
                }
            }
            return result;
        }
    }

    /**
     * A marker event with no data, posted once the background query has finished.
     */
    public static class RelatedFeaturesFetchedEvent { }
}
