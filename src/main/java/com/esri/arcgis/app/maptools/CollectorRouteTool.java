package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgis.app.framework.CollectorUserSettings;
import com.esri.core.geometry.Point;
import com.esri.core.tasks.na.Route;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Workspace;

/**
 * CollectorRouteTool shows a progress dialog while routing and can hand directions over
 * to Navigator.
 */
public class CollectorRouteTool extends RouteTool {
    /**
     * Set by the dialog's cancel listener and cleared by getAndSet in onPostExecute. One cancel
     * therefore drops exactly one result, and later routing results are delivered again.
     */
    final AtomicBoolean mCanceledQuery = new AtomicBoolean();
    ProgressDialog mProgressDialog;

    /**
     * @param activity  The host activity of this tool.
     * @param workspace The workspace of this tool
     */
    public CollectorRouteTool(Activity activity, Workspace workspace) {
        super(activity, workspace);
    }


    /**
     * Show progress dialog to notify users of the ongoing route operations
     *
     * @param stops
     * @param calculateCurrentLocation
     * @param currentLocationLat
     * @param currentLocationLon
     */
    @Override
    void doRouting(Point[] stops, boolean calculateCurrentLocation, float currentLocationLat, float currentLocationLon){
        // The dialog is posted to the UI thread, so it may appear after routing has started.
        showProgressDialog();
        super.doRouting(stops, calculateCurrentLocation, currentLocationLat, currentLocationLon);
    }

    /**
     * In Collector -> subclass the RouteFeatureActionCodeBlock to inject the navigator code for android.
     *
     * @return
     */
    @NonNull
    @Override
    protected RouteTool$RouteFeatureActionCodeBlock createFeatureActionCodeBlock() {
        return new CollectorRouteTool$CollectorRouteFeatureActionCodeBlock(this);
    }

    @Override
    synchronized void onPostExecute(Route routeResult, boolean getErrorMsg) {
        // A cancelled query's result is not passed to super and the dialog is not hidden here. The
        // cancelable dialog closes itself on cancel.
        if (!mCanceledQuery.getAndSet(false)) {
            super.onPostExecute(routeResult, getErrorMsg);
            // The dialog is hidden only after super has processed the result.
            hideProgressDialog();
        } else {
            Log.d("CollectorRouteTool", "Route cancelled");
        }
    }

    @Override
    protected void abortRouting(final String errorMsg) {
        super.abortRouting(errorMsg);
        // An aborted routing also closes the spinner, since onPostExecute may not follow.
        hideProgressDialog();
    }

    /**
     * Show an alert dialog about the routing error
     *
     * @param errorMsg
     */
    @Override
    protected void notifyUserRoutingError(String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(R.string.tool_routing_error_message).setTitle(R.string.tool_routing_error_title);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    private void showProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built on every call and replaces any earlier reference.
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The flag is set before cancelQueries, so a result arriving during
                        // cancellation is already marked as dropped.
                        mCanceledQuery.set(true);
                        cancelQueries();
                    }
                });
                mProgressDialog.setMessage(mActivity.getString(R.string.getting_route));
                mProgressDialog.show();
            }
        });
    }

    private void hideProgressDialog() {
        // The null check runs on the calling thread, while the dismissal and the reset to null run
        // later on the UI thread.
        if (mProgressDialog != null) {
            // stop progress bar
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            });
        }
    }

    /**
     * Routing requires a valid user who is signed in or uses Navigator.
     *
     * @return
     */
    @Override
    protected boolean isUserValid() {
        // Both conditions must hold: the base validity check, and either a signed-in account or
        // the Navigator setting turned on.
        return super.isUserValid() && (getArcGISApp().getAccountManager().isSignedIn() || ((CollectorUserSettings) getArcGISApp().getUserSettings()).isUseNavigator());
    }


}
