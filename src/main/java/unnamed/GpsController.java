package unnamed;

import com.esri.arcgis.app.maptools.GpsTool;
import com.esri.core.geometry.Point;

/**
 * Starts and releases the GPS for the tools that need positions (the map's GpsTool).
 */
public interface GpsController {

    void startGps(GpsTool.GpsToken token, boolean autoPan);

    void startGps(GpsTool.GpsToken token, boolean autoPan, boolean startGPSIfPermissionGranted, boolean panOnly);

    void releaseGps(GpsTool.GpsToken gpsToken);

    void onResume();

    void onPause();

    Point getCurrentLocation(GpsTool.GpsToken gpsToken, boolean panNZoom);

    boolean isStarted();

    void stop();

    void startAutoPanZoom();

    void stopAutoPanZoom();
}
