/*
 * Collects location fixes that meet the configured streaming accuracy and keeps a running average
 * of them until the configured minimum count is reached. start() resets state, puts a copy of the
 * caller's sketch layer on the map and begins listening. Each accepted fix goes from
 * onLocationChanged to addValidLocation, which recomputes the average, updates the status bar and
 * moves the sketched point. When enough fixes are held, listening stops and the listener receives
 * the averaged location.
 */
package com.esri.arcgis.app.maptools;

import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.util.Log;

import com.esri.android.map.locationdatasource.LocationDatasourceListener;
import com.esri.android.map.locationdatasource.NMEALocationListener;
import com.esri.arcgis.app.framework.CollectorApp;
import com.esri.arcgis.app.views.GpsAveragingStatusBar;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.nmea.NMEASatelliteInfo;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LocationSourceManager;
import unnamed.MapViewController;
import unnamed.MathUtils;
import unnamed.ConfidenceUtils;

public class GpsAveragingHandler implements LocationDatasourceListener, NMEALocationListener {

    private GpsAveragingListener mGpsAveragingListener;
    GpsAveragingStatusBar mGpsAveragingStatusBar;
    LocationSourceManager mLocationManager;
    /**
     * Accepted fixes, in arrival order; only start() clears them, so pause and resume keep adding
     * to the same set.
     */
    List mLocations = new CopyOnWriteArrayList();
    /**
     * Copy of the caller's sketch layer shown while averaging; null before start() and after
     * stop(), which addValidLocation checks for.
     */
    private SketchLayer mGpsAveragingSketchLayer;
    /**
     * True between startLocationListening and stopLocationListening; stop() checks it so the
     * listener and thread are not torn down twice.
     */
    private boolean mListening;
    private Geometry.Type mGeometryType;
    private HandlerThread mHandlerThread;
    private MapViewController mMapViewController;

    /**
     * Receives the averaged result when the minimum fix count is reached.
     */
    public static interface GpsAveragingListener {

        void onAveragingCompleted(NMEALocation averagedLocation);
    }

    public GpsAveragingHandler(GpsAveragingStatusBar statusBar, Geometry.Type geometryType, MapViewController mapViewController) {
        mGpsAveragingStatusBar = statusBar;
        mGeometryType = geometryType;
        mMapViewController = mapViewController;
    }

    /**
     * Clearing the fixes and resetting the status bar before listening keeps fixes from an earlier
     * session out of the new average. The layer is on the map before the first fix tries to draw
     * on it.
     */
    public void start(SketchLayer sketchLayer) {
        mLocations.clear();
        mGpsAveragingStatusBar.reset();

        mGpsAveragingSketchLayer = createGpsAveragingSketchLayer(sketchLayer);
        mMapViewController.addLayer(mGpsAveragingSketchLayer);
        startLocationListening();
    }

    public void pause() {
        stopLocationListening();
    }

    /**
     * Restarts listening only while the average is incomplete; once the minimum is reached,
     * resuming leaves the result as it is.
     */
    public void resume() {
        if (!isEnoughLocationCollected()) {
            startLocationListening();
        }
    }

    /**
     * Each call starts a new background HandlerThread and posts requestUpdates to its looper, so
     * the update request is made from that thread. mListening is set right away, before the posted
     * request has run.
     */
    private void startLocationListening() {
        mLocationManager = CollectorApp.getInstance().getLocationSourceManager();
        mLocationManager.addListener(this);
        mHandlerThread = new HandlerThread("GPS Accuracy Thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();
        Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                mLocationManager.requestUpdates(0, 0, GpsAveragingHandler.this);
            }
        });
        mListening = true;
    }

    public void stop() {
        mMapViewController.removeLayer(mGpsAveragingSketchLayer);
        mGpsAveragingSketchLayer  = null;

        if (mListening) {
            stopLocationListening();
        }
    }

    /**
     * Reverses both registrations made by startLocationListening and quits its thread; it needs a
     * prior start, since it dereferences mLocationManager and mHandlerThread.
     */
    private void stopLocationListening() {
        mLocationManager.removeUpdates((NMEALocationListener) this);
        mLocationManager.removeListener((LocationDatasourceListener) this);
        mHandlerThread.quit();
        mListening = false;
    }

    /**
     * A lost or disabled datasource ends the session the way stop() does; the collected fixes are
     * kept.
     */
    @Override
    public void onLocationDatasourceDisconnected() {
        stop();
    }

    @Override
    public void onLocationDatasourceConnected() {

    }

    @Override
    public void onLocationDatasourceDisabled() {
        stop();
    }

    @Override
    public void onLocationDatasourceEnabled() {

    }

    /**
     * With a configured accuracy of 5, a fix whose scaled horizontal accuracy is 4.2 is averaged,
     * one of 6.0 is dropped, and equal values pass. The setting is read on every fix, so a change
     * applies to the next one.
     */
    @Override
    public void onLocationChanged(NMEALocation nmeaLocation) {
        double acceptableAccuracy = CollectorApp.getInstance().getSettingsManager().getStreamAccuracy();
        double augmentedAccuracy = ConfidenceUtils.getScaledHorizontalAccuracy(nmeaLocation);

        if (augmentedAccuracy <= acceptableAccuracy) {
            addValidLocation(nmeaLocation);
        }
    }

    public void addValidLocation(NMEALocation location) {
        mLocations.add(location);
        Log.d(this.toString(), "New valid location added. Fix time=" + location.getTimeStamp());

        // The average is recomputed from all held fixes rather than updated incrementally.
        final AveragedNmeaLocation averagedNmeaLocation = getAverageLocation();

        mGpsAveragingStatusBar.notifyNewLocationCollected(averagedNmeaLocation.getAverageHorizontalAccuracy());

        // Reads the field once, so the null check and the drawing use the same reference even if
        // stop() clears the field in between.
        SketchLayer sketchLayer = mGpsAveragingSketchLayer;
        if (sketchLayer != null) {
            // The first accepted fix creates the point geometry; later fixes move it to the new
            // average.
            if (mLocations.size() == 1) {  // first location
                sketchLayer.addGeometry(averagedNmeaLocation.getMapPoint());
            } else {
                sketchLayer.moveSelectedPoint(averagedNmeaLocation.getMapPoint());
            }
        }

        // With a minimum of 5, the fifth accepted fix ends listening here and triggers completion.
        if (isEnoughLocationCollected()) {
            stopLocationListening();

            // The status bar shows completion 250 ms later, while the listener is told at once.
            mGpsAveragingStatusBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGpsAveragingStatusBar.notifyLocationCollectionCompleted();
                }
            }, 250);
            if (mGpsAveragingListener != null) {
                mGpsAveragingListener.onAveragingCompleted(averagedNmeaLocation);
            }
        }
    }

    private int getMinimumPositionsToAverage() {
        int minimumPositionsToAverage = CollectorApp.getInstance().getSettingsManager().getMinimumPositionsToAverage();
        return minimumPositionsToAverage;
    }

    /**
     * Reads the minimum from settings on each call; a minimum of zero or less counts as complete
     * with no fixes.
     */
    public boolean isEnoughLocationCollected() {
        boolean enoughLocationCollected = mLocations.size() >= getMinimumPositionsToAverage();
        return enoughLocationCollected;
    }

    /**
     * Each fix has equal weight: latitude, longitude, map x and y, and horizontal accuracy are
     * plain means. Altitude and vertical accuracy use only fixes where both are present. With
     * three fixes, one of them with a NaN altitude, both values are averaged over the other two,
     * and they stay unset if no fix qualifies.
     */
    public AveragedNmeaLocation getAverageLocation() {
        double[] latitude = new double[mLocations.size()];
        double[] longitude = new double[mLocations.size()];
        double[] x = new double[mLocations.size()];
        double[] y = new double[mLocations.size()];
        double[] horizontalAccuracy = new double[mLocations.size()];
        List listVerticalAccuracy = new ArrayList();
        List listAltitude = new ArrayList();
        int i = 0;
        Iterator iterator = mLocations.iterator();
        while (iterator.hasNext()) {
            NMEALocation location = (NMEALocation) iterator.next();
            latitude[i] = location.getLatitude();
            longitude[i] = location.getLongitude();
            x[i] = location.getMapPoint().getX();
            y[i] = location.getMapPoint().getY();
            horizontalAccuracy[i] = location.getHorizontalAccuracy();
            double verticalAccuracy = location.getVerticalAccuracy();
            double altitude = location.getAltitude();
            if (!(Double.isNaN(verticalAccuracy) || Double.isNaN(altitude))) {
                listVerticalAccuracy.add(verticalAccuracy);
                listAltitude.add(altitude);
            }
            i++;
        }
        Point point = new Point(MathUtils.mean(x), MathUtils.mean(y));
        AveragedNmeaLocation avgLocation = new AveragedNmeaLocation(MathUtils.mean(latitude), MathUtils.mean(longitude));
        avgLocation.setMapPoint(point);
        avgLocation.setAverageHorizontalAccuracy(MathUtils.mean(horizontalAccuracy));
        avgLocation.setNumberOfPositionsAveraged(mLocations.size());
        if (!listAltitude.isEmpty()) {
            double[] arrayAltitude = listToDoubleArray(listAltitude);
            double[] arrayVerticalAccuracy = listToDoubleArray(listVerticalAccuracy);
            avgLocation.setAltitude(MathUtils.mean(arrayAltitude));
            avgLocation.setAverageVerticalAccuracy(MathUtils.mean(arrayVerticalAccuracy));
        }

        // Calculate standard deviation of points relative to the center
        double[] distances = new double[mLocations.size()];
        // The spread is the standard deviation of each fix's equirectangular distance to the
        // averaged latitude and longitude, not to the averaged map point.
        i = 0;
        iterator = mLocations.iterator();
        while (iterator.hasNext()) {
            NMEALocation location = (NMEALocation) iterator.next();
            distances[i] = MathUtils.equirectangularDistance(location.getLatitude(), location.getLongitude(),
                    avgLocation.getLatitude(), avgLocation.getLongitude());
            i++;
        }
        avgLocation.setHorizontalStandardDeviation(MathUtils.stdDev(distances));
        // The averaged result has no satellites of its own, so it carries an empty array.
        avgLocation.setSatelliteInfos(new NMEASatelliteInfo[0]);
        return avgLocation;
    }

    private double[] listToDoubleArray(List listAltitude) {
        double[] array = new double[listAltitude.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = (Double) listAltitude.get(i);
        }
        return array;
    }

    @NonNull
    private SketchLayer createGpsAveragingSketchLayer(SketchLayer sketchLayer) {
        SketchLayer gpsAveragingSketchLayer = new SketchLayer(sketchLayer);
        if (gpsAveragingSketchLayer.getSketchingMode() == SketchLayer.SketchingMode.POINT) {
            gpsAveragingSketchLayer.setSymbolVertex(createPointSymbol());
        }
        return gpsAveragingSketchLayer;
    }

    private SimpleMarkerSymbol createPointSymbol() {
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(Color.BLACK, 1f);
        SimpleMarkerSymbol pointSymbol = new SimpleMarkerSymbol(Color.RED, 14, SimpleMarkerSymbol.STYLE.CIRCLE);
        pointSymbol.setOutline(lineSymbol);
        return pointSymbol;
    }

    public void setGpsAveragingListener(GpsAveragingListener gpsAveragingListener) {
        mGpsAveragingListener = gpsAveragingListener;
    }

    /**
     * Only refreshes the status bar; fixes already accepted are not rechecked against a new
     * accuracy setting.
     */
    public void onSettingsChanged() {
        mGpsAveragingStatusBar.refresh();
    }

}
