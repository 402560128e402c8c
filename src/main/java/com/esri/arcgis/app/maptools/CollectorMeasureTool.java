package com.esri.arcgis.app.maptools;

import android.app.Activity;
import android.view.View;

import unnamed.CollectionWorkspace;
import unnamed.UiUtils;
import unnamed.Workspace;

public class CollectorMeasureTool extends MeasureTool {

    /**
     * Set only on screens of 600dp smallest width or less when the side panel was visible at
     * start, which hides it while measuring. It tells stopTool whether to show the panel again.
     */
    boolean mSidePanelShowing;

    public CollectorMeasureTool(Activity activity, Workspace workspace) {
        super(activity, workspace);
    }

    @Override
    public void startTool() {
        if (!UiUtils.isSmallestWidthAbove600dp(mActivity) && ((CollectionWorkspace) mWorkspace).getSidePanel().getVisibility() == View.VISIBLE) {
            mSidePanelShowing = true;
            ((CollectionWorkspace) mWorkspace).hideSidePanel();
        }
        super.startTool();
    }

    @Override
    public void stopTool() {
        if (!UiUtils.isSmallestWidthAbove600dp(mActivity) && mSidePanelShowing) {
            // The flag is reset, so a repeated stopTool does not show the panel again.
            mSidePanelShowing = false;
            ((CollectionWorkspace) mWorkspace).showSidePanel();
        }
        super.stopTool();
    }
}
