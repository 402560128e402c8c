package com.esri.arcgis.app.maptools;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;
import com.esri.arcgis.app.R;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Identify, collect, edit, delete and attach on a map of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = MapScreen.Spinner.class)
public class EditingTest {

    @Test
    public void aTapOnAFeatureShowsItsPopup() throws Exception {
        try (MapScreen screen = new MapScreen("Millbrook Survey")) {
            View window = screen.map.getWindow().getDecorView();
            tap(screen, 9.9908, 49.9972);
            MapScreen.await(() -> MapScreen.find(window, "Oak by the church") != null);
            View page = MapScreen.find(window, "Oak by the church");
            while (page.getId() != R.id.result_page_layout) {
                page = (View) page.getParent();
            }
            page.performClick();
            MapScreen.await(() -> MapScreen.find(window, "Dead branch over the path") != null);
        }
    }

    /** Taps the map, once its layers have their features, at a point given in WGS84. */
    static void tap(MapScreen screen, double x, double y) throws Exception {
        MapScreen.await(() -> mapView(screen.map.getWindow().getDecorView()) != null
                && shadowOf(mapView(screen.map.getWindow().getDecorView())).getOnTouchListener() instanceof IdentifyMapTouchListener
                && ((GraphicsLayer) mapView(screen.map.getWindow().getDecorView()).getLayers()[2]).getNumberOfGraphics() > 0);
        MapView mapView = mapView(screen.map.getWindow().getDecorView());
        Point point = mapView.toScreenPoint((Point) GeometryEngine.project(new Point(x, y), SpatialReference.create(4326), mapView.getSpatialReference()));
        ((MapOnTouchListener) shadowOf(mapView).getOnTouchListener()).onSingleTap(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (float) point.getX(), (float) point.getY(), 0));
    }

    static MapView mapView(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            MapView found = mapView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
