package com.esri.arcgis.app.maptools;

import com.esri.arcgis.app.R;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.arcgis.app.framework.CollectorUserSettings;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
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
 * Feature action code block class that implements the give directions feature action using
 * Navigator when it is enabled and installed, and routing otherwise.
 */
class CollectorRouteTool$CollectorRouteFeatureActionCodeBlock extends RouteTool$RouteFeatureActionCodeBlock {
    /**
     * Parts of the Navigator launch URI, for example
     * arcgis-navigator:?start=lat,lon&stop=lat,lon&startname=abc&stopname=map.
     */
    private static final String ARCGIS_NAVIGATOR_SCHEME = "arcgis-navigator";
    private static final String NAVIGATOR_PACKAGE_NAME = "com.esri.navigator";

    private static final String START_PARAMETER = "start";
    private static final String STOP_PARAMETER = "stop";
    private static final String START_NAME_PARAMETER = "startname";
    private static final String STOP_NAME_PARAMETER = "stopname";
    public static final String CALLBACK_PROMPT_PARAMETER = "callbackprompt";
    private static final String MY_LOCATION = "My location";

    private SpatialReference mWgs84SpatialReference;
    final CollectorRouteTool routeTool;


    CollectorRouteTool$CollectorRouteFeatureActionCodeBlock(CollectorRouteTool routeTool) {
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

        boolean canRunRoute = false;

        // Without a point, multipoint or polygon geometry the action never runs, even when
        // Navigator is available.
        if (isValidGeometry(targetFeatureItem)) {
            boolean canRunNavigator = ((CollectorUserSettings) SettingsProvider.getInstance().getUserSettings()).isUseNavigator() && isInstalledNavigator();
            // When Navigator is enabled and installed it wins, and super.canRun is not consulted.
            // Otherwise routing decides.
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
        if (((CollectorUserSettings) SettingsProvider.getInstance().getUserSettings()).isUseNavigator() && isInstalledNavigator()) {
            // The listener is stored on the route tool for the Navigator path. The routing path
            // hands it to super.run instead.
            routeTool.mFeatureActionListener = featureActionListener;

            //for geometries other than points use the center of the envelope
            Point destinationGeometry;
            Geometry geometry = targetFeatureItem.getFeature().getGeometry();

            //check if the geometry is a point
            if (geometry.getType() == Geometry.Type.POINT) {
                destinationGeometry = (Point) geometry;
            } else {
                // Multipoints and polygons use the center of their envelope. For example, an
                // envelope from (0,0) to (10,4) gives a stop at (5,2).
                Envelope envelope = new Envelope();
                geometry.queryEnvelope(envelope);
                destinationGeometry = envelope.getCenter();
            }

            SpatialReference mapSpatialReference = routeTool.mWorkspace.getMapView().getSpatialReference();

            // get my location if available
            Point locationInMapSR = routeTool.getlocationInMapSR();
            // Without a current location the start and startname parameters are left out, and only
            // the stop is sent.
            Point startInWgs1984 = locationInMapSR != null ? getLocationInWGS1984(locationInMapSR, mapSpatialReference) : null;
            Point endInWgs1984 = getLocationInWGS1984(destinationGeometry, mapSpatialReference);

            Uri uri = createNavigatorUri(targetFeatureItem, startInWgs1984, endInWgs1984);

            Log.d(RouteTool.TAG, "Navigator URI=" + uri.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            routeTool.mActivity.startActivity(intent);
            Analytics.getInstance().track(AnalyticsCategory.FEATURE_ACTIONS, AnalyticsAction.DIRECTIONS_NAVIGATOR);
        } else {
            super.run(targetFeatureItem, featureActionListener);
            Analytics.getInstance().track(AnalyticsCategory.FEATURE_ACTIONS, AnalyticsAction.DIRECTIONS_ROUTING);
        }

    }

    public SpatialReference getWgs84SpatialReference() {
        if (mWgs84SpatialReference == null) {
            // Created lazily on first use and then reused. 4326 is the WGS 84 WKID.
            mWgs84SpatialReference = SpatialReference.create(4326);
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
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ARCGIS_NAVIGATOR_SCHEME);
        builder.authority("");

        if (startLocation != null) {
            // The start name is only added together with start coordinates.
            builder.appendQueryParameter(START_NAME_PARAMETER, MY_LOCATION);
            builder.appendQueryParameter(START_PARAMETER, createStopParameter(startLocation));
        }

        //add name
        builder.appendQueryParameter(STOP_NAME_PARAMETER, !StringUtils.isEmpty(targetFeatureItem.getDisplayName()) && !targetFeatureItem.getDisplayName().equals(routeTool.mActivity.getString(R.string.tool_select_feature_item_name)) ?
                targetFeatureItem.getDisplayName() : getCoordinatesForDisplay(endLocation));
        // The stop is always present, so endLocation must not be null.
        builder.appendQueryParameter(STOP_PARAMETER, createStopParameter(endLocation));

        builder.appendQueryParameter(CALLBACK_PROMPT_PARAMETER, routeTool.mActivity.getString(R.string.tool_get_directions_navigator_callback_prompt));
        return builder.build();
    }

    private String createStopParameter(Point point) {
        // fixed locale so the decimal separator doesn't clash with the comma between the coordinates
        return String.format(Locale.US, "%1$f,%2$f", point.getY(), point.getX());
    }

    private String getCoordinatesForDisplay(Point endLocation) {
        // This uses the default locale and a space after the comma, because it is only a display
        // name and is never parsed back as coordinates.
        return String.format("%1$f, %2$f", endLocation.getY(), endLocation.getX());
    }

    private Point getLocationInWGS1984(Point locationInMap, SpatialReference mapSpatialReference) {
        // Projecting a Point yields a Point, which makes the cast hold.
        return (Point) GeometryEngine.project(locationInMap, mapSpatialReference, getWgs84SpatialReference());
    }

    public boolean isInstalledNavigator() {
        PackageManager pm = routeTool.mActivity.getPackageManager();
        boolean installed = true;
        try {
            // Only NameNotFoundException marks Navigator as missing. The GET_ACTIVITIES flag does
            // not affect the result.
            pm.getPackageInfo(NAVIGATOR_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
