package com.esri.arcgis.app.maptools;

import android.app.Activity;

import com.esri.android.map.popup.PopupContainer;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.views.MultiPopupContainerFactory;
import com.esri.arcgis.app.views.SinglePopupContainerFactory;
import com.esri.core.geometry.Point;
import com.squareup.otto.Subscribe;

import java.util.Collections;

import unnamed.EventBus;
import unnamed.FeatureItem;
import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * CollectorIdentifyTool picks the popup container depending on the display and selects
 * features that have just been created or updated.
 */
public class CollectorIdentifyTool extends IdentifyTool {

    /**
     * Default constructor
     *
     * @param activity  The host activity of this tool.
     * @param workspace The workspace of this tool
     */
    public CollectorIdentifyTool(Activity activity, Workspace workspace) {
        super(activity, workspace);
    }

    @Override
    public Point getCalloutMapCenterPoint(FeatureItem featureItem) {
        // Requires a CollectorMapActivity host, as the cast fails otherwise.
        return CalloutHelper.getCalloutMapCenterPoint(featureItem, ((CollectorMapActivity) mWorkspace.getMapActivity()).getMapViewController(),
                this, mWorkspace);
    }

    /**
     * Pass the actual popup container to use. This will either return the single popup container or
     * the multiple one, depending on the current display size (we support multiple popup container on tablets
     * in landscape orientation)
     *
     * @param featureItem
     * @return
     */
    @Override
    public PopupContainer createPopup(FeatureItem featureItem) {
        // Only tablets in landscape get the multi-popup container. Every other layout gets the
        // single one.
        return UiUtils.isTabletLandscape(mActivity) ? MultiPopupContainerFactory.createPopupContainer(mWorkspace, featureItem)
                : SinglePopupContainerFactory.createPopupContainer(mWorkspace, featureItem);
    }

    /**
     * Register to the eventBus in order to get the newly created features from the edit tool
     */
    @Override
    public void startTool() {
        super.startTool();
        // Registration follows super.startTool and is undone in stopTool, so create and update
        // events are only handled while this tool is active.
        EventBus.getInstance().register(this);
    }

    /**
     * Selects the newly created feature.
     *
     * @param event
     */
    @Subscribe
    public void onFeatureCreatedEvent(CollectionTool.FeatureCreatedEvent event) {
        // Creation and update events share clearAndSelect. Both are ignored while the selection
        // manager holds anything.
        clearAndSelect(event.createdFeatureItem);
    }

    /**
     * Selects the updated feature.
     *
     * @param event
     */
    @Subscribe
    public void onFeatureUpdatedEvent(CollectionTool.FeatureUpdatedEvent event) {
        clearAndSelect(event.updatedFeatureItem);
    }

    /**
     * Unregister the event bus once this tool is not active.
     */
    @Override
    public void stopTool() {
        // Unregistering first means no event can clear or select features while the tool is being
        // stopped.
        EventBus.getInstance().unregister(this);
        super.stopTool();
    }

    /**
     * Replaces the identified features with the given one when nothing is selected.
     *
     * @param createdFeatureItem
     */
    private void clearAndSelect(FeatureItem createdFeatureItem) {
        //ensure that we don't popup a popup container directly after the feature has been created
        //if there has been a selection
        if (mWorkspace.getSelectionManager().size() <= 0) {
            // Only the id, layer id and metadata of the event's item are kept, and this tool is
            // passed in when the new item is built.
            FeatureItem readyForIdentify = new FeatureItem(createdFeatureItem.getLayer(),
                    createdFeatureItem.getLayerId(),
                    createdFeatureItem.getMetadata(), this);
            //clear the previous results
            clear();
            //select the newly created feature
            update(Collections.singletonList(readyForIdentify));
        }
    }

}
