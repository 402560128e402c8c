/*
 * Keeps the sketching behaviour of its parent, then asks the MeasureTool to show the measurement
 * after each finished drag or single tap, and reports both events as consumed. The sketch layer
 * can be replaced after construction.
 */
package com.esri.arcgis.app.maptools;

import android.content.Context;
import android.view.MotionEvent;

import com.esri.android.map.MapView;

public class MeasureMapTouchListener extends SketchingMapTouchListener{

    public MeasureMapTouchListener(Context context, MeasureTool measureTool, MapView mapView, SketchLayer sketchLayer) {
        super(context, measureTool, mapView, sketchLayer);
    }

    @Override
    public boolean onDragPointerUp(MotionEvent from, final MotionEvent to) {
        super.onDragPointerUp(from, to);
        // mTool is the MeasureTool given to the constructor, so this cast holds.
        MeasureTool mt = (MeasureTool)mTool;
        mt.displayMeasure();

        return true;
    }
    @Override
    public boolean onSingleTap(MotionEvent event){
        super.onSingleTap(event);
        MeasureTool mt = (MeasureTool)mTool;
        mt.displayMeasure();
        return true;
    }

    public void setSketchLayer(SketchLayer sketchLayer) {
        mSketchLayer = sketchLayer;
    }
}
