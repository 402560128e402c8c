package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.app.ProgressDialog;

import com.esri.arcgis.app.views.BaseMapDialogFragment;
import com.esri.arcgis.app.views.settings.correctionprofile.CorrectionProfileSharedPreferencesManager;
import com.esri.arcgis.app.views.settings.correctionprofile.model.CorrectionProfile;
import com.esri.core.geometry.SpatialReference;
import com.squareup.otto.Subscribe;

import unnamed.EventBus;
import unnamed.TpkDeploymentEvent;
import unnamed.UiUtils;
import unnamed.Workspace;

/**
 * CollectorBaseMapTool a tool that allows users selecting a base map
 */
public class CollectorBaseMapTool extends BaseMapTool {
    /**
     * Created once and reused across tool starts. It is only created, shown or dismissed inside
     * runOnUiThread.
     */
    ProgressDialog mProgressDialog;

    public CollectorBaseMapTool(Activity activity, Workspace workspace) {
        super(activity, workspace);
    }

    /**
     * Overriding startTool in order to start the tool only after all the missing tpks
     * have been deployed
     */
    @Override
    public void startTool() {
        //show a progress dialog while the missing tpks are deployed
        notifyTpkDeployment();
        //register on the event bus in order to receive when the tpk deployment finished
        EventBus.getInstance().register(this);
    }

    @Override
    protected BaseMapDialogFragment createBaseMapDialogFragment() {
        //use the map spatial reference of the selected correction profile, if any
        CorrectionProfile correctionProfile = CorrectionProfileSharedPreferencesManager.getSelectedCorrectionProfile();

        // Stays null when no correction profile is selected, so the dialog is built without a
        // correction spatial reference.
        SpatialReference correctionProfileSR = null;
        //in case a correction profile is selected
        if (correctionProfile != null) {
            correctionProfileSR = SpatialReference.create(correctionProfile.getMapSRWkid());
        }
        return BaseMapDialogFragment.newInstance(mWorkspace.getMapView().getDefaultBaseMapItem(),
                mWorkspace.getMapView().getBaseMapItem(), mWorkspace.getBaseMapSettings(), correctionProfileSR);
    }

    /**
     * Show progress dialogue to notify the user that the tool will start after the deployment
     * of the missing tpks
     */
    private void notifyTpkDeployment() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is reused if it already exists, and the isShowing check stops a
                // second startTool call from showing it twice.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(mActivity);
                    mProgressDialog.setMessage(mActivity.getString(R.string.tool_tpk_deployment_message));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }

                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    private void dismissTpkDeploymentNotification() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Subscribe to events on the EventBus to get when all the missing tpks have been deployed
     *
     * @param event
     */
    @Subscribe
    public void startToolAfterAllTpksDeployed(TpkDeploymentEvent event) {
        // Events where allDeployed is false are ignored. The tool stays registered and the
        // progress dialog stays up until a fully deployed event arrives.
        if (event.allDeployed) {
            // Unregistering happens before super.startTool, so a later deployment event cannot
            // start the tool a second time.
            EventBus.getInstance().unregister(this);
            super.startTool();
            // Dismissal is posted to the UI thread, so it may run after super.startTool has
            // already begun.
            dismissTpkDeploymentNotification();
        }
    }

    /**
     * On smaller screens show the base maps in the collection details container
     */
    @Override
    protected void displayBaseMaps() {
        // On screens whose smallest width is 600dp or less, the fragment goes into the collection
        // details container. Wider screens keep the default container.
        if (!UiUtils.isSmallestWidthAbove600dp(mActivity))
            mBaseMapDialogFragment.setContainerViewId(R.id.rlCollectionDetailsContainer);
        super.displayBaseMaps();
    }
}
