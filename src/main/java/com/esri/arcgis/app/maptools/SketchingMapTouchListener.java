package com.esri.arcgis.app.maptools;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.esri.android.map.MapView;
import com.esri.core.geometry.AreaUnit;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Unit;

/**
 * The sketching map tool would need to handle tap, panning, pinch zoom. So
 * subclass this class in the sketching tool. Override the
 * onSingleTap(MotionEvent e). This listener would expose a Sketch layer
 * inside that the subclass tool can do a add/remove
 * 
 */
public class SketchingMapTouchListener extends MapTouchListener {

	public static final AreaUnit AREAUNIT_SQUARE_METER = (AreaUnit)Unit.create(AreaUnit.Code.SQUARE_METER);
	public static final LinearUnit LINEARUNIT_METER = (LinearUnit)Unit.create(LinearUnit.Code.METER);
	private static final int VIBRATE_LENGTH = 100;
	/**
	 * This is the hit-test tolerance passed to getGraphicIDs, for both drag and tap selection.
	 */
	public static final int SELECTION_TOLERANCE = 30;

	protected SketchLayer mSketchLayer;
	private MapView mMapView;
	private boolean mMagnifierShowing;
	private boolean mVertexMoving;
	private Vibrator mVibrator;
	/**
	 * Cleared when a vertex is first grabbed during a drag and set again on drag pointer up, so
	 * one drag vibrates at most once.
	 */
	private boolean mVibrate = true;

	public SketchingMapTouchListener(Context context, MapTool tool, MapView mapView, SketchLayer sketchLayer) {
		super(context, tool, mapView);
		mMapView = mapView;
		mSketchLayer = sketchLayer;
		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@Override
	public boolean onDragPointerMove(MotionEvent from, MotionEvent to) {
		
		// Stays true except in the pan case, where the parent's result is returned.
		boolean handled = true;
		
		/* If the magnifier is showing and no vertex is being moved, the parent
		* handles the drag. Otherwise a selected vertex is moved with the drag,
		* or the parent pans the map when no vertex is under the pointer.
		*/
		if (!mMagnifierShowing || mVertexMoving)
		{
			// The target point uses the current pointer position, while the vertex hit test below
			// uses the drag's start event.
			final Point mapPoint = mTool.mWorkspace.getMapView().toMapPoint(new Point(to.getX(), to.getY()));
			/* a vertex is already being moved */
			if (mVertexMoving) {
				mSketchLayer.moveSelectedPoint(mapPoint);
				/* if the magnifier is showing, provide the drag update */
				if (mMagnifierShowing)
				{
					super.onDragPointerMove(from, to);
				}
			}
			else
			{
				final float x = from.getX();
				final float y = from.getY();
				// Try to select a vertex under the pointer. The vibrate flag
				// makes the feedback happen only once; it is reset on the
				// drag pointer up event
				int[] selectedGraphicIDs = mSketchLayer.getGraphicIDs(x, y, SELECTION_TOLERANCE);
				// Only the first id returned is tried for selection.
				if (selectedGraphicIDs != null && selectedGraphicIDs.length > 0 && mSketchLayer.selectPoint(selectedGraphicIDs[0])) {
					// mVertexMoving is set only on this first grab. Later moves in the same drag
					// go through the branch above.
					if (mVibrate) {
						selectedPointFeedback();
						mVibrate = false;
						mVertexMoving = true;
					}
					mSketchLayer.moveSelectedPoint(mapPoint);
					/* if the magnifier is showing, provide the drag update */
					if (mMagnifierShowing)
					{
						super.onDragPointerMove(from, to);
					}
				}
				else
				{
					/* the parent will map to a pan */
					handled = super.onDragPointerMove(from, to);
				}
			}
		}
		else
		{
			/* the parent will handle this */
			super.onDragPointerMove(from, to);
		}
		
		return handled;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		/*
		 * have a magnifier appear if a press and hold is detected on the map.
		 */
		mMapView.setShowMagnifierOnLongPress(true);
		/* now allow super to handle */
		super.onLongPress(e);

		// Set after the parent runs. Drag handling reads it to decide whether the next release
		// adds a sketch point.
		mMagnifierShowing = true;
	}

	/**
	 * provide feedback that point was selected
	 */
	private void selectedPointFeedback() {
		// Vibrator.vibrate takes milliseconds, so this is a 100 ms pulse.
		mVibrator.vibrate(VIBRATE_LENGTH);
	}

	@Override
	public boolean onDragPointerUp(MotionEvent from, MotionEvent to) {
		
		/* check what was happening and provide the update to the parent. 
		 * If the magnifier was showing without a vertex moving, then sketch
		 */
		if (!mMagnifierShowing || mVertexMoving)
		{
			// Rearms the one-time vibration for the next drag.
			mVibrate = true;
			if (mVertexMoving) {
				// The layer is told the move has ended before the flag is cleared.
				mSketchLayer.notifyMovementEnd();
				mVertexMoving = false;
			}

			// let the parent finish the drag
			super.onDragPointerUp(from, to);
			
			/* stop zooming magnifier from appearing when we long press the map now */
			mMapView.setShowMagnifierOnLongPress(false);
			// Both branches turn the magnifier off and clear this flag, so each long press enables
			// it for one drag only.
			mMagnifierShowing = false;
			
		}
		else
		{
			/* this is sketching, so add the point and feed to super */
			final Point mapPoint = mTool.mWorkspace.getMapView().toMapPoint(to.getX(), to.getY());
			// With the magnifier up and no vertex grabbed, the release adds a point where the
			// pointer was lifted.
			mSketchLayer.add(mapPoint);
			super.onDragPointerUp(from, to);
			
			/* stop zooming magnifier from appearing when we long press the map now */
			mMapView.setShowMagnifierOnLongPress(false);

			mMagnifierShowing = false;
		}
		
		// The release is always reported as handled.
		return true;
	}

	/**
	 * Adds a point at the tapped location, or selects the vertex under it
	 * when not sketching points.
	 */
	@Override
	public boolean onSingleTap(MotionEvent singleTapEvent) {
		// user is sketching.
		// see if user wants to select a vertex
		final float x = singleTapEvent.getX();
		final float y = singleTapEvent.getY();
		final Point mapPoint = mTool.mWorkspace.getMapView().toMapPoint(new Point(x, y));
		// In POINT mode a tap always adds a point and never selects a vertex.
		if (SketchLayer.SketchingMode.POINT.equals(mSketchLayer.getSketchingMode())) {
			mSketchLayer.add(mapPoint);
		} else {
			int[] selectedGraphicIDs = mSketchLayer.getGraphicIDs(x, y, SELECTION_TOLERANCE);
			if (selectedGraphicIDs != null && selectedGraphicIDs.length > 0) {
				// A hit whose first id cannot be selected still adds a point.
				if (!mSketchLayer.selectPoint(selectedGraphicIDs[0])) {
					// user tapped, but did not select a vertex. Add a point
					mSketchLayer.add(mapPoint);
				} else {
					// selection successful, provide feedback
					selectedPointFeedback();
				}
			} else {
				// did not select a vertex. Add a point instead
				mSketchLayer.add(mapPoint);
			}
		}
		// Every single tap is consumed.
		return true;
	}
}
