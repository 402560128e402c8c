/*
 * Checks that GPS fixes are written to layer 4 of the service, at most one per tracking interval.
 * The test enables the GPS provider and opens the map. It waits for logging to start and feeds
 * three fixes, the middle one inside the interval. It then reads the layer back and compares each
 * saved point's position and accuracy.
 */
package com.esri.arcgis.app.maptools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.esri.arcgis.app.views.settings.LocationJobsTest;
import com.esri.core.geometry.Point;
import com.esri.core.map.Feature;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/** Location tracking: the device's fixes written to the web map's tracking layer at its interval. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LocationTrackingTest {

    @Test
    public void theDevicesFixesReachTheTrackingLayerAtTheMapsInterval() throws Exception {
        // The provider is enabled before the map opens, so tracking can start on it.
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            // The method reference calls newInstance once; only isStarted is polled.
            MapScreen.await(GPSLogging.newInstance()::isStarted);
            locations.simulateLocation(LocationJobsTest.location(49.9970, 9.9900, 4f));
            // "1=1" selects every tracking point on layer 4.
            MapScreen.await(() -> screen.query(4, "1=1").size() == 1);
            // Millbrook Survey tracks every 5 s: a fix within that is not written, one after it is
            locations.simulateLocation(LocationJobsTest.location(49.9980, 9.9950, 9f));
            // Sleeping 5000 ms puts the third fix past the interval that began with the first.
            Thread.sleep(5000);
            locations.simulateLocation(LocationJobsTest.location(49.9972, 9.9908, 6.5f));
            MapScreen.await(() -> screen.query(4, "1=1").size() == 2);
            List<Feature> points = screen.query(4, "1=1");
            assertEquals(9.9900, ((Point) points.get(0).getGeometry()).getX(), 1e-6);
            assertEquals(49.9970, ((Point) points.get(0).getGeometry()).getY(), 1e-6);
            assertEquals(4.0, ((Number) points.get(0).getAttributeValue("Accuracy")).doubleValue(), 1e-6);
            // The second saved point is the third fix, with accuracy 6.5, so the 9f fix in between
            // was not written.
            assertEquals(9.9908, ((Point) points.get(1).getGeometry()).getX(), 1e-6);
            assertEquals(49.9972, ((Point) points.get(1).getGeometry()).getY(), 1e-6);
            assertEquals(6.5, ((Number) points.get(1).getAttributeValue("Accuracy")).doubleValue(), 1e-6);
        }
    }
}
