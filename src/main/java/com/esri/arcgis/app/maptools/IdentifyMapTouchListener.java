/*
 * Routes map gestures to the identify tool at the touched screen position: a long press requests
 * the address there, and a single tap identifies the features there.
 */
package com.esri.arcgis.app.maptools;

import android.content.Context;
import android.view.MotionEvent;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

public class IdentifyMapTouchListener extends MapTouchListener {

    public IdentifyMapTouchListener(Context context, MapTool mapTool, MapView mapView) {
        super(context, mapTool, mapView);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // The tool given to the constructor must be an IdentifyTool, or this cast fails.
        Point location = new Point(event.getX(), event.getY());
        ((IdentifyTool)mTool).reverseGeocode(location);
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        Point location = new Point(event.getX(), event.getY());
        ((IdentifyTool)mTool).identify(location);
        // Returning true marks the tap as handled.
        return true;
    }

}
