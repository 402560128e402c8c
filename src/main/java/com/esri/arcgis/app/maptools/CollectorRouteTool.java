/*
 * Wraps route calculation with a spinner dialog that the user can cancel. A shared atomic flag
 * makes the next routing result after a cancel get dropped. Routing errors show an alert, and
 * routing also needs a signed-in or Navigator user. doRouting shows the dialog, and onPostExecute
 * or abortRouting hides it. The nested feature action opens Navigator through a view URI when the
 * Navigator setting is on and the app is installed. Otherwise it falls back to the inherited
 * routing action.
 */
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import java.util.Locale;
import unnamed.Analytics;
import unnamed.AnalyticsAction;
import unnamed.AnalyticsCategory;
import unnamed.SettingsProvider;
import unnamed.FeatureActionCallback;
import unnamed.FeatureItem;
import unnamed.StringUtils;

/**
 * CollectorRouteTool shows a progress dialog while routing and can hand directions over
 * to Navigator.
 */
public class CollectorRouteTool extends RouteTool {
    /**
     * Set by the dialog's cancel listener and read with getAndSet(false) in onPostExecute. So
     * exactly one result after a cancel is discarded, and the flag is clear for the next route.
     */
    final AtomicBoolean mCanceledQuery = new AtomicBoolean();
    /**
     * Created anew on the UI thread for each routing run and set back to null on the UI thread
     * when dismissed.
     */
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
        // Dialog creation is only posted to the UI thread, so routing may already be running when
        // the dialog appears.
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
    protected RouteTool.RouteFeatureActionCodeBlock createFeatureActionCodeBlock() {
        return new CollectorRouteFeatureActionCodeBlock(this);
    }

    @Override
    synchronized void onPostExecute(Route routeResult, boolean getErrorMsg) {
        // Reading and clearing the flag is one atomic step. In the canceled case the result is
        // skipped and the dialog is not hidden here, because cancelling a dialog already dismisses
        // it.
        if (!mCanceledQuery.getAndSet(false)) {
            super.onPostExecute(routeResult, getErrorMsg);
            hideProgressDialog();
        } else {
            Log.d("CollectorRouteTool", "Route cancelled");
        }
    }

    @Override
    protected void abortRouting(final String errorMsg) {
        // The abort path also has to hide the dialog, since onPostExecute's hide is not reached
        // for it.
        super.abortRouting(errorMsg);
        hideProgressDialog();
    }

    /**
     * Show an alert dialog about the routing error
     *
     * @param errorMsg
     */
    @Override
    protected void notifyUserRoutingError(String errorMsg) {
        // Shows fixed title and message resources, with an OK button whose null listener only
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(R.string.tool_routing_error_message).setTitle(R.string.tool_routing_error_title);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    private void showProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Cancelable, so back press cancels the dialog and fires the listener below.
                mProgressDialog.setCancelable(true);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The flag is set before the queries are cancelled, so a result that still
                        // arrives is dropped by onPostExecute.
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
        // The null check runs on the calling thread. Dismissal and clearing the field run later on
        // the UI thread.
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
        // Needs the inherited check plus either sign-in or the Navigator setting. For example, a
        // signed-out user with Navigator enabled passes.
        return super.isUserValid() && (getArcGISApp().getAccountManager().isSignedIn() || ((CollectorUserSettings) getArcGISApp().getUserSettings()).isUseNavigator());
    }

    /**
     * Feature action code block class that implements the give directions feature action using
     * Navigator when it is enabled and installed, and routing otherwise.
     */
    static class CollectorRouteFeatureActionCodeBlock extends RouteTool.RouteFeatureActionCodeBlock {
        /**
         * Scheme used in the Navigator URI. The package name is only used to test whether
         * Navigator is installed.
         */
        private static final String ARCGIS_NAVIGATOR_SCHEME = "arcgis-navigator";
        private static final String NAVIGATOR_PACKAGE_NAME = "com.esri.navigator";

        /**
         * Query parameter names of the Navigator URI: startname and start appear only with a known
         * location, then stopname, stop and callbackprompt follow.
         */
        private static final String START_PARAMETER = "start";
        private static final String STOP_PARAMETER = "stop";
        private static final String START_NAME_PARAMETER = "startname";
        private static final String STOP_NAME_PARAMETER = "stopname";
        public static final String CALLBACK_PROMPT_PARAMETER = "callbackprompt";
        private static final String MY_LOCATION = "My location";

        /**
         * Filled lazily by getWgs84SpatialReference, then reused for every projection.
         */
        private SpatialReference mWgs84SpatialReference;
        /**
         * Typed reference to the owning tool, used for its activity, workspace, location and
         * listener field.
         */
        final CollectorRouteTool routeTool;


        CollectorRouteFeatureActionCodeBlock(CollectorRouteTool routeTool) {
            super(routeTool);
            this.routeTool = routeTool;
        }

        /**
         * Overriden method to add navigator conditional logic.
         *
         * @param targetFeatureItem
         * @return true if the action can run
         */
        @Override
        public boolean canRun(FeatureItem targetFeatureItem) {

            // Stays false unless the geometry is a point, multipoint or polygon. Other types such
            // as polylines return false even when plain routing might run them.
            boolean canRunRoute = false;

            if (isValidGeometry(targetFeatureItem)) {
                boolean canRunNavigator = SettingsProvider.getInstance().getUserSettings().isUseNavigator() && isInstalledNavigator();
                // With Navigator enabled and installed this is true. Otherwise the inherited check
                // decides.
                canRunRoute = canRunNavigator ? canRunNavigator : super.canRun(targetFeatureItem);
            }

            return canRunRoute;
        }

        /**
         * Check if the geometry is of type supported by navigator.
         *
         * @param targetFeatureItem
         * @return true if valid
         */
        protected boolean isValidGeometry(FeatureItem targetFeatureItem) {
            // Each link of the chain is null-checked first, so a missing feature or geometry gives
            // false instead of an exception.
            return targetFeatureItem != null &&
                    targetFeatureItem.getFeature() != null &&
                    targetFeatureItem.getFeature().getGeometry() != null &&
                    (targetFeatureItem.getFeature().getGeometry().getType() == Geometry.Type.POINT ||
                            targetFeatureItem.getFeature().getGeometry().getType() == Geometry.Type.MULTIPOINT ||
                            targetFeatureItem.getFeature().getGeometry().getType() == Geometry.Type.POLYGON);
        }


        @Override
        public void run(FeatureItem targetFeatureItem, FeatureActionCallback featureActionListener) {

            //Navigator uri format
            //arcgis-navigator:?start=lat,lon&stop=lat,lon&startname=abc&stopname=map
            if (SettingsProvider.getInstance().getUserSettings().isUseNavigator() && isInstalledNavigator()) {
                // The listener is stored on the tool even though Navigator is launched directly.
                routeTool.mFeatureActionListener = featureActionListener;

                //for geometries other than points use the center of the envelope
                Point destinationGeometry;
                // isValidGeometry was checked in canRun, not here, so run relies on being called
                // only after canRun.
                Geometry geometry = targetFeatureItem.getFeature().getGeometry();

                //check if the geometry is a point
                if (geometry.getType() == Geometry.Type.POINT) {
                    destinationGeometry = (Point) geometry;
                } else {
                    // Multipoints and polygons use their envelope center. For example, an envelope
                    // from (0,0) to (10,4) gives (5,2).
                    Envelope envelope = new Envelope();
                    geometry.queryEnvelope(envelope);
                    destinationGeometry = envelope.getCenter();
                }

                // Both the current location and the destination are projected from the map's
                // spatial reference.
                SpatialReference mapSpatialReference = routeTool.mWorkspace.getMapView().getSpatialReference();

                // get my location if available
                Point locationInMapSR = routeTool.getlocationInMapSR();
                // With no location, start is null and the URI carries only the stop, so Navigator
                // picks the start.
                Point startInWgs1984 = locationInMapSR != null ? getLocationInWGS1984(locationInMapSR, mapSpatialReference) : null;
                Point endInWgs1984 = getLocationInWGS1984(destinationGeometry, mapSpatialReference);

                Uri uri = createNavigatorUri(targetFeatureItem, startInWgs1984, endInWgs1984);

                Log.d(RouteTool.TAG, "Navigator URI=" + uri.toString());

                // Opens the URI with a view intent; the installed check above ensures Navigator
                // exists to handle the scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                routeTool.mActivity.startActivity(intent);
                Analytics.getInstance().track(AnalyticsCategory.FEATURE_ACTIONS, AnalyticsAction.DIRECTIONS_NAVIGATOR);
            } else {
                // The inherited routing action runs whenever Navigator is off or not installed.
                super.run(targetFeatureItem, featureActionListener);
                Analytics.getInstance().track(AnalyticsCategory.FEATURE_ACTIONS, AnalyticsAction.DIRECTIONS_ROUTING);
            }

        }

        public SpatialReference getWgs84SpatialReference() {
            if (mWgs84SpatialReference == null) {
                // Created lazily on first use and then reused.
                mWgs84SpatialReference = SpatialReference.create(SpatialReference.WKID_WGS84);
            }

            return mWgs84SpatialReference;
        }

        /**
         * Builds the Navigator uri with the optional start and the stop of the route.
         *
         * @param targetFeatureItem
         * @param startLocation
         * @param endLocation
         * @return
         */
        @NonNull
        private Uri createNavigatorUri(FeatureItem targetFeatureItem, Point startLocation, Point endLocation) {
            // The stop name is the feature's display name, unless that is empty or equals the
            // select-feature placeholder string. In that case the formatted coordinates are used.
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(ARCGIS_NAVIGATOR_SCHEME);
            builder.authority("");

            if (startLocation != null) {
                builder.appendQueryParameter(START_NAME_PARAMETER, MY_LOCATION);
                builder.appendQueryParameter(START_PARAMETER, createStopParameter(startLocation));
            }

            //add name
            builder.appendQueryParameter(STOP_NAME_PARAMETER, !StringUtils.isEmpty(targetFeatureItem.getDisplayName()) && !targetFeatureItem.getDisplayName().equals(routeTool.mActivity.getString(R.string.tool_select_feature_item_name)) ?
                    targetFeatureItem.getDisplayName() : getCoordinatesForDisplay(endLocation));
            builder.appendQueryParameter(STOP_PARAMETER, createStopParameter(endLocation));

            builder.appendQueryParameter(CALLBACK_PROMPT_PARAMETER, routeTool.mActivity.getString(R.string.tool_get_directions_navigator_callback_prompt));
            return builder.build();
        }

        /**
         * Latitude (Y) comes before longitude (X) with six decimals. For example, x=-117.19,
         * y=34.05 gives "34.050000,-117.190000".
         */
        private String createStopParameter(Point point) {
            // fixed locale so the decimal separator doesn't clash with the comma between the coordinates
            return String.format(Locale.US, "%1$f,%2$f", point.getY(), point.getX());
        }

        /**
         * Uses the default locale because it is only a display name. A comma decimal separator is
         * possible here, which is why a space follows the separating comma.
         */
        private String getCoordinatesForDisplay(Point endLocation) {
            return String.format("%1$f, %2$f", endLocation.getY(), endLocation.getX());
        }

        private Point getLocationInWGS1984(Point locationInMap, SpatialReference mapSpatialReference) {
            // The projected geometry is cast back to Point, since a point input projects to a
            // point.
            return (Point) GeometryEngine.project(locationInMap, mapSpatialReference, getWgs84SpatialReference());
        }

        public boolean isInstalledNavigator() {
            PackageManager pm = routeTool.mActivity.getPackageManager();
            // Assumed installed unless getPackageInfo throws NameNotFoundException for the package
            // name.
            boolean installed = true;
            try {
                pm.getPackageInfo(NAVIGATOR_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            return installed;
        }
    }
}
