/*
 * Shows a layer tree as an expandable list in which each group is a list whose element 0 is the
 * parent LayerNode and whose later elements are its children. Group rows and child rows are both
 * built by getLayerItem, which reuses or inflates a row, picks the node, decides whether it can be
 * toggled, and then sets the indent, label, checkbox, icon and group indicator. The checkbox
 * listener is detached while the checked state is set, and enabled checkboxes carry their node as
 * a tag. setEditedFeaturedLayer disables the row of one layer id and redraws the list.
 */
package com.esri.arcgis.app.views;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.app.maptools.LayerNode;

import java.util.List;

/**
* Expandable list adapter for displaying the layer tree.
*/
public class MapLayerListAdapter extends BaseExpandableListAdapter {

    private final Activity mActivity;
    /**
     * A list of lists: index 0 of each inner list is the group's parent node, and indexes 1 and up
     * are its children.
     */
    private final List mNodeStruct;
    private CompoundButton.OnCheckedChangeListener mCheckChangeListener;
    /**
     * The node with this id is drawn disabled; it stays 0 until setEditedFeaturedLayer is called.
     */
    private long mEditedFeatureLayerId;

    private int mIndentSize;
    private int mPadding;
    private int mPaddingLeft;

    /**
     * True when any group has at least one child; non-indicator rows then use INVISIBLE rather
     * than GONE, so labels stay aligned with rows that show an indicator.
     */
    private boolean mIsMultilevel;

    public MapLayerListAdapter(Activity activity, List nodeStruct, CompoundButton.OnCheckedChangeListener layerCheckChangeListener) {
        mActivity = activity;
        mNodeStruct = nodeStruct;
        mCheckChangeListener = layerCheckChangeListener;

        mIndentSize = activity.getResources().getDimensionPixelSize(R.dimen.nodeDepthIndent);
        mPadding = activity.getResources().getDimensionPixelSize(R.dimen.layerListItemPadding);
        mPaddingLeft = activity.getResources().getDimensionPixelSize(R.dimen.layerListItemPaddingLeft);

        // The scan stops at the first group with more than one element, meaning that group has a
        // child.
        for (List list : (List<List>) nodeStruct) {
            if (list.size() > 1) {
                mIsMultilevel = true;
                break;
            }
        }
    }

    public void setEditedFeaturedLayer(long layerId) {
        mEditedFeatureLayerId = layerId;
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, a group list of size 3 holds one parent and 2 children.
        int count = ((List) mNodeStruct.get(groupPosition)).size() - 1;  // position 0 is the parent.
        return count;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public LayerNode getChild(int groupPosition, int childPosition) {
        // childPosition is shifted by one to skip the parent at index 0.
        return (LayerNode) ((List) mNodeStruct.get(groupPosition)).get(childPosition + 1);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        return getLayerItem(convertView, groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return mNodeStruct.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public List getGroup(int groupPosition) {
        return (List) mNodeStruct.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // -1 marks a group row, so getLayerItem takes element 0 of the group.
        return getLayerItem(convertView, groupPosition, -1, isExpanded);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private View getLayerItem(View layerItemView, int groupPosition, int childPosition) {
        return getLayerItem(layerItemView, groupPosition, childPosition, false);
    }

    private View getLayerItem(View layerItemView, int groupPosition, int childPosition, boolean isExpanded) {
        ItemViewHolder itemViewHolder;
        final View groupView;
        if (layerItemView == null) {
            // A new row gets a holder that caches its subviews and is stored as the view tag, so a
            // recycled row skips the findViewById calls.
            groupView = mActivity.getLayoutInflater().inflate(R.layout.map_layer_list_item, null);
            itemViewHolder = new ItemViewHolder();

            itemViewHolder.mGroupIndicator = (ImageView) groupView.findViewById(R.id.indicator);
            itemViewHolder.mLayerIcon = (ImageView) groupView.findViewById(R.id.categoried_layer);
            itemViewHolder.mLayerNameTextView = (TextView) groupView.findViewById(R.id.label);
            itemViewHolder.mLayerEnabledCompoundButton = (CheckBox) groupView.findViewById(R.id.checked);
            groupView.setTag(itemViewHolder);
        } else {
            groupView = layerItemView;
            itemViewHolder = (ItemViewHolder) layerItemView.getTag();
        }

        ItemViewHolder groupPositionItemViewHolder = itemViewHolder;
        
        List group = (List) mNodeStruct.get(groupPosition);

        LayerNode item;
        if (childPosition == -1) { // Is Group
            int parentIndex = 0;
            item = (LayerNode) group.get(parentIndex);
        } else {
            item = (LayerNode) group.get(childPosition + 1);
        }

        groupPositionItemViewHolder.mNode = item;

        boolean nodeEnabled = true;

        // Determine if item can be selected.
        boolean layerEnabled = item.isLayerEnabled();
        boolean visibleLayers = item.hasChildrenToDisplay(mActivity);
        // A row is disabled when its layer is disabled, when it is the layer being edited, or when
        // an ancestor is hidden.
        if (layerEnabled == false || item.getId() == mEditedFeatureLayerId || item.areAscendantsVisible() == false) {
            nodeEnabled = false;
        }

        setItemPadding(groupView, item);

        // set label
        groupPositionItemViewHolder.mLayerNameTextView.setText(item.getName(mActivity));
        groupPositionItemViewHolder.mLayerNameTextView.setEnabled(nodeEnabled);

        // The box is checked only when the layer is both enabled and visible.
        boolean layerChecked = layerEnabled && item.isVisible();
        setCheckedValue(groupPositionItemViewHolder.mLayerEnabledCompoundButton, layerChecked);
        groupPositionItemViewHolder.mLayerEnabledCompoundButton.setEnabled(nodeEnabled);
        if (nodeEnabled) {
            // The tag lets the shared checked-change listener tell which node was toggled.
            groupPositionItemViewHolder.mLayerEnabledCompoundButton.setTag(item); // this is so OnCheckedChangeListener can tell which item/node it changed.
        }

        // Nodes with children to display get the multiple layer icon.
        Drawable drawableIcon = mActivity.getResources().getDrawable(visibleLayers ? R.drawable.multiple_layer_icon : R.drawable.layer_icon);
        groupPositionItemViewHolder.mLayerIcon.setImageDrawable(drawableIcon);

        // Only set group indicator for top level items.
        if (item.isFirstLevelNode() && visibleLayers) {
            groupPositionItemViewHolder.mGroupIndicator.setImageResource(isExpanded ? R.drawable.group_expanded : R.drawable.group_collapsed);
            groupPositionItemViewHolder.mGroupIndicator.setVisibility(View.VISIBLE);
            groupView.setEnabled(true); // Top level group items are always enabled.
        } else {
            groupPositionItemViewHolder.mGroupIndicator.setVisibility(mIsMultilevel ? View.INVISIBLE : View.GONE);
            groupView.setEnabled(nodeEnabled);
        }

        return groupView;
    }

    private void setItemPadding(View view, LayerNode item) {
        // Indent each level in child hierarchy.
        int depthLeftPadding = mPaddingLeft + ((item.getDepth() - 1) * mIndentSize);
        view.setPadding(depthLeftPadding, mPadding, mPadding, mPadding);
    }

    private void setCheckedValue(CompoundButton compoundButton, boolean checked) {
        // The listener is removed so that setting the state while binding is not reported as a
        // user change, and it is restored afterwards.
        compoundButton.setOnCheckedChangeListener(null);
        compoundButton.setChecked(checked);
        compoundButton.setOnCheckedChangeListener(mCheckChangeListener);
    }

    public static class ItemViewHolder {
        public ImageView mGroupIndicator;
        public ImageView mLayerIcon;
        public TextView mLayerNameTextView;
        public CompoundButton mLayerEnabledCompoundButton; // this is our checkbox, and it's not necessarily a checkbox widget

        public LayerNode mNode;
    }
}
