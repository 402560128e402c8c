package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.widget.TextView;

import com.esri.android.map.popup.PopupContainer;
import com.esri.arcgis.app.framework.CollectorMapActivity;
import com.esri.arcgis.app.views.SinglePopupContainerFactory;

import unnamed.FeatureItem;
import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * CollectorBookmarkTool for Collector's single popup container implementation
 */
public class CollectorBookmarkTool extends BookmarkTool {

    /**
     * Default constructor
     *
     * @param activity  The host activity of this tool.
     * @param workspace The workspace of this tool
     */
    public CollectorBookmarkTool(Activity activity, Workspace workspace) {
        super(activity, workspace);
    }

    @Override
    public com.esri.core.geometry.Point getCalloutMapCenterPoint(FeatureItem featureItem) {
        // The host activity of the workspace must be a CollectorMapActivity, otherwise this cast
        // throws ClassCastException.
        return CalloutHelper.getCalloutMapCenterPoint(featureItem,
                ((CollectorMapActivity) mWorkspace.getMapActivity()).getMapViewController(),
                this, mWorkspace);
    }

    @Override
    protected void populateCalloutView() {
        super.populateCalloutView();

        // Precondition: the callout feature's geometry is a Point. Any other geometry type throws
        // ClassCastException here.
        com.esri.core.geometry.Point locationInMap = (com.esri.core.geometry.Point) mCalloutFeatureItem.getFeature().getGeometry();
        TextView tvCoordinatesInfo = (TextView) mCalloutView.findViewById(R.id.tvMarkerMapCoordinatesValue);
        // The point is in map coordinates, so it is formatted with the map view's spatial
        // reference.
        tvCoordinatesInfo.setText(UiUtils.formatGeometryInfoAuto(mActivity, locationInMap, mWorkspace.getMapView().getSpatialReference()));
    }

    /**
     * Pass the actual popup container to use. The BookmarkTool always uses the single popup container.
     *
     * @param featureItem
     * @return
     */
    @Override
    public PopupContainer createPopup(FeatureItem featureItem) {
        //always use the SinglePopupContainerFactory when called from the BookmarkTool
        return SinglePopupContainerFactory.createPopupContainer(mWorkspace, featureItem);
    }

    /**
     * On smaller screens show the bookmarks in the collection details container
     */
    @Override
    protected void displayBookmarks() {
        // Same rule as the base map tool: on narrower screens the bookmarks are shown in the
        // collection details container.
        if (!UiUtils.isSmallestWidthAbove600dp(mActivity))
            mBookmarkDialogFragment.setContainerViewId(R.id.rlCollectionDetailsContainer);
        super.displayBookmarks();
    }
}
