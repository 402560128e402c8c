/*
 * Shows the map's layers in an expandable list, either as a dialog or embedded, and lets the user
 * switch layer visibility. Rows come from MapLayerListAdapter, built from the MapContentTool's
 * flat layer list. Tapping a row clicks its compound button, whose checked change asks the tool to
 * change that layer's visibility and then redraws the list. The fragment listens on the event bus
 * from view creation until onDestroyView and rebuilds the adapter when another source reports a
 * content change. setContentControllerTool must be called before the view is created, because
 * setupAdapter reads the tool.
 */
package com.esri.arcgis.app.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.esri.arcgis.app.R;
import com.esri.arcgis.app.maptools.LayerNode;
import com.esri.arcgis.app.maptools.MapContentTool;
import com.esri.arcgis.app.maptools.events.MapContentChangedEvent;
import com.squareup.otto.Subscribe;

import unnamed.EventBus;
import unnamed.UiUtils;

public class ContentControllerDialogFragment extends NavigableDialogFragment implements CompoundButton.OnCheckedChangeListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    public final static String TAG = ContentControllerDialogFragment.class.getSimpleName();

    private ExpandableListView mLayerListView;
    private MapLayerListAdapter mMapLayerListAdapter;
    private MapContentTool mMapContentTool;

    /**
     * Returns a new instance of this fragment.
     */
    public static ContentControllerDialogFragment newInstance() {

        return new ContentControllerDialogFragment();
    }

    /**
     * Stores the tool that supplies the layer list and applies visibility changes; nothing reads
     * it until setupAdapter runs.
     */
    public void setContentControllerTool(MapContentTool mapContentTool) {
        mMapContentTool = mapContentTool;
    }

    @Override
    protected View initializeView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_content_controller, container, false);
        UiUtils.setDialogHeaderTitle(rootView, getString(R.string.label_contents));

        mLayerListView = (ExpandableListView) rootView.findViewById(R.id.contentLayerExpandableListView);
        //Register event observers
        mLayerListView.setOnGroupClickListener(this);
        mLayerListView.setOnChildClickListener(this);
        // Registering here pairs with the unregister in onDestroyView, so events are received only
        // while the list view exists.
        EventBus.getInstance().register(this);
        setupAdapter();
        return rootView;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // mShownAsDialog and mDialogView come from NavigableDialogFragment; when the fragment is
        // embedded rather than shown as a dialog, the title is also put on the activity's action
        // bar.
        if (!mShownAsDialog) {
            getActivity().getActionBar().setTitle(getString(R.string.label_contents));
        }
        return mDialogView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        MapLayerListAdapter.ItemViewHolder itemViewHolder = (MapLayerListAdapter.ItemViewHolder) v.getTag();
        // Consumes the click only for a row that has an enabled button and no children to display.
        // The && chain runs performClick, which toggles the button, last, so a group with children
        // still expands and collapses normally.
        return itemViewHolder != null &&
                itemViewHolder.mLayerEnabledCompoundButton != null &&
                itemViewHolder.mLayerEnabledCompoundButton.isEnabled() &&
                !itemViewHolder.mNode.hasChildrenToDisplay(getActivity()) &&
                itemViewHolder.mLayerEnabledCompoundButton.performClick();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        MapLayerListAdapter.ItemViewHolder itemViewHolder = (MapLayerListAdapter.ItemViewHolder) v.getTag();
        return itemViewHolder != null &&
                itemViewHolder.mLayerEnabledCompoundButton != null &&
                itemViewHolder.mLayerEnabledCompoundButton.isEnabled() &&
                itemViewHolder.mLayerEnabledCompoundButton.performClick();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LayerNode node = (LayerNode) buttonView.getTag();
        if (node != null) {
            // Passing this as the source lets onMapContentChangedEvent skip events that carry this
            // fragment as their source, since the list is already refreshed on the next line.
            mMapContentTool.changeVisibility(node, isChecked, this);
            mMapLayerListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onMapContentChangedEvent(MapContentChangedEvent event) {
        //If content changed on a different view, then refresh
        if (event.source != this) {
            setupAdapter();
        }
    }

    /**
     * Needs setupAdapter to have run first; before that mMapLayerListAdapter is null.
     */
    public void setEditedFeatureLayerId(long layerId) {
        mMapLayerListAdapter.setEditedFeaturedLayer(layerId);
    }

    //UI methods


    protected void setupAdapter() {
        // Builds a fresh adapter from the tool's current layer list on every call instead of
        // updating the existing one.
        mMapLayerListAdapter = new MapLayerListAdapter(getActivity(), mMapContentTool.getFlatLayerMultipleList(), this);
        mLayerListView.setAdapter(mMapLayerListAdapter);
    }


}
