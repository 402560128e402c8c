package com.esri.android.map;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

import java.util.Timer;

/**
 * 
 * This class provides MapView a touch event listener to generate event such as
 * pan, fling, pinch,double-click etc.
 * 
 */
public class MapOnTouchListener implements View.OnTouchListener,
		MapGestureDetector.OnGestureListener {

	/**
	 * The double-tap drag factor is clamped to this range and then divided by 10, so each timer
	 * tick changes the scale by at most 2.5% either way.
	 */
	private final static float MAX_DOUBLE_TAP_ZOOM_FACTOR = 0.25f;
	private final static float MIN_DOUBLE_TAP_ZOOM_FACTOR = -MAX_DOUBLE_TAP_ZOOM_FACTOR;
	private final MapGestureDetector mMapGestureDetector;
	final MapView mMap;
	/**
	 * NaN means no previous finger distance exists yet, and getFactor then returns 1 instead of
	 * dividing by it.
	 */
	private float mFromWH = Float.NaN;
	private float mScreenHeight;
	private float mScreenWidth;
	float mDoubleTapZoomFactor = 1.0f;
	Timer mTimer;
	private boolean mDoubleTapZoomStarted = false;
	private boolean mDoubleTapZoomDidHappen = false;

	/* Remembers the angle of previous touch motion */
	private double mFromDegree = Double.NaN;

	/* The maximum degree variety from origin */
	public static final int PINCH_ZOOM_TOLERANECE_INDEGREE = 60;
	/* how sensitive the screen interact with motion */
	public static final int SENSITIVITY_TOLERANCE_INPIXEL = 5;

	/*
	 * Remembers whether we should restore callout (when interaction with map
	 * ends)
	 */
	private boolean mReShowCallout = false;
	/*
	 * Remember if the pinch mode (pinch zoom or pan and rotate) has been
	 * determined for the active pinch gesture
	 */
	private boolean mPinchModeDetected = false;
	/* Remember if we are doing pinch zoom */
	private boolean mPinchToZoom = false;
	/* Remember last event point p1 */
	private float mPreX1 = Float.NaN, preY1 = Float.NaN;
	/* Remember lastevent point p2 */
	private float preX2, preY2;

	private double mOrigRadian = Double.NaN;
	private double mDegree;
	private boolean mShowMagnifier = false;
	/* Magnifier screen size */
	private int mHalfMagnifierSize = 70;
	/* Percentage amount of pan */
	private int mPanPercentage = 150;
	private boolean mDraggingcallout;

	public MapOnTouchListener(Context context, final MapView view) {
		mMapGestureDetector = new MapGestureDetector(context, this);
		mMap = view;
		adjustMagnifierSize(context);
	}

	/**
	 * Reads the default display's size rather than the view's size. It runs once from the
	 * constructor, so at 320 dpi the half magnifier size doubles only once, from 70 to 140 pixels.
	 */
	private void adjustMagnifierSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenHeight = wm.getDefaultDisplay().getHeight();
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		if (dm.densityDpi == 320) {
			mHalfMagnifierSize *= 2;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mMapGestureDetector.onTouchEvent(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.android.map.MapGestureDetector.OnGestureListener#
	 * onDragPointerMove (android.view.MotionEvent, android.view.MotionEvent)
	 */
	@Override
	public boolean onDragPointerMove(MotionEvent event0, MotionEvent event1) {
		mMap.setInteracting(true);
		if (mMap.showMagnifierOnLongPress & mShowMagnifier) {
			// show magnifier at the location where user is touching
			mMap.showMagnifierAt(event1.getX(), event1.getY());
			// Allow pan map when it is under magnifier
			if (mMap.allowMagnifierToPanMap) {
				Point mapCenter = mMap.getCenter();
				Envelope extent = new Envelope();
				mMap.getExtent().queryEnvelope(extent);
				// Each move event near an edge shifts the center by 1/150 of the extent. For
				// example, an extent 3000 units wide moves 20 units per event.
				double width = extent.getWidth() / mPanPercentage;
				double hight = extent.getHeight() / mPanPercentage;
				double dx = 0;
				double dy = 0;
				// A touch within the half magnifier size of an edge pans toward that edge. The y
				// offset is negated for the bottom edge because screen y grows downward.
				if (mMap.getWidth() - event1.getX() < mHalfMagnifierSize) {
					dx = width;
				} else {
					if (event1.getX() < mHalfMagnifierSize) {
						dx = -width;
					}
				}
				if (mMap.getHeight() - event1.getY() < mHalfMagnifierSize) {
					dy = -hight;
				} else {
					if (event1.getY() < mHalfMagnifierSize) {
						dy = hight;
					}
				}
				// pan toward the screen edge the magnifier is close to
				if (dx != 0 || dy != 0) {
					mMap.centerAt(new Point(mapCenter.getX() + dx, mapCenter
							.getY()
							+ dy), false);
				}
			}
		} else {
			if (mDraggingcallout) {
				CalloutPopupWindow.onDragPointerMove(mMap, event1);
			} else {
				// pan the map
				mMap.pan(event0.getX(), event0.getY(),
						event1.getX(), event1.getY(), false);
			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.android.map.MapGestureDetector.OnGestureListener#
	 * onDragPointerUp (android.view.MotionEvent, android.view.MotionEvent)
	 */
	@Override
	public boolean onDragPointerUp(MotionEvent event0, MotionEvent event1) {

		mMap.setInteracting(false);

		if (mMap.showMagnifierOnLongPress && mShowMagnifier) {
			mMap.hideMagnifier();
			mShowMagnifier = false;

		} else {
			if (mDraggingcallout) {
				CalloutPopupWindow.onDragPointerUp(mMap, event1);
				mDraggingcallout = false;
			} else {
				// With a pan listener set, the final pan is bracketed by prePointerUp and
				// postPointerUp with the same coordinates.
				if (mMap.onPanListener == null) {
					mMap.pan(event0.getX(), event0.getY(), event1.getX(),
							event1.getY(), true);
					return true;
				} else {
					mMap.onPanListener.prePointerUp(event0.getX(),
							event0.getY(), event1.getX(), event1.getY());

					// pan the map
					mMap.pan(event0.getX(), event0.getY(), event1.getX(),
							event1.getY(), true);

					mMap.onPanListener.postPointerUp(event0.getX(),
							event0.getY(), event1.getX(), event1.getY());
				}
			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.android.map.MapGestureDetector.OnGestureListener#
	 * onPinchPointersDown (android.view.MotionEvent)
	 */
	@Override
	public boolean onPinchPointersDown(MotionEvent event0) {
		// Remove the callout and reshow it at pinch up time
		hideCalloutDuringGesture();

		// Reads pointers 0 and 1, so the event must carry at least two pointers or getX(1) throws.
		float x1 = event0.getX(0);
		float y1 = event0.getY(0);
		float x2 = event0.getX(1);
		float y2 = event0.getY(1);
		mMap.startPinch(x1, y1, x2, y2);
		mMap.setInteracting(true);
		mFromDegree = Double.NaN;
		mFromWH = Float.NaN;
		mPreX1 = event0.getX(0);
		preY1 = event0.getY(0);
		preX2 = event0.getX(1);
		preY2 = event0.getY(1);
		// This is the baseline angle and distance of the line between the fingers. Mode detection
		// compares against the angle, and the first getDegree and getFactor calls of the pinch
		// compare against both.
		mOrigRadian = Math.atan2(preY2 - preY1, preX2 - mPreX1);
		mPinchModeDetected = false;
		mDegree = Math.toDegrees(mOrigRadian);
		mFromDegree = mDegree;
		mFromWH = (float) Math.sqrt((preY2 - preY1) * (preY2 - preY1)
				+ (preX2 - mPreX1) * (preX2 - mPreX1));
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.android.map.MapGestureDetector.OnGestureListener#
	 * onPinchPointersMove (android.view.MotionEvent)
	 */
	@Override
	public boolean onPinchPointersMove(MotionEvent event0) {

		float x1 = event0.getX(0);
		float y1 = event0.getY(0);
		float x2 = event0.getX(1);
		float y2 = event0.getY(1);

		// The mode is decided once per pinch. This call must run before the previous points are
		// overwritten below, because it measures each finger's travel from them.
		if (!mPinchModeDetected) {
			// see towards which direction, zoom or rotation, the two fingers
			// are moving
			mPinchToZoom = getPinchZoomMode(x1, y1, x2, y2);
		}
		// start point of current move becomes the end point of next move
		mPreX1 = x1;
		preY1 = y1;
		preX2 = x2;
		preY2 = y2;

		if (mPinchModeDetected) {
			double degree = 0;
			if (!mPinchToZoom) {
				// rotation angle since the previous move
				degree = getDegree(x1, y1, x2, y2);
			}
			// The factor is relative to the previous move, not to the pinch start. For example, a
			// finger distance going from 200 to 210 px gives 1.05.
			float factor = getFactor(x1, y1, x2, y2);
			mMap.pinch(x1, y1, x2, y2, factor, degree, !mPinchToZoom ? true
					: false);
		} else {
			// first move matters
			mDegree = Math.toDegrees(Math.atan2(preY2 - preY1, preX2 - mPreX1));
			mFromDegree = mDegree;
			mFromWH = (float) Math.sqrt((preY2 - preY1) * (preY2 - preY1)
					+ (preX2 - mPreX1) * (preX2 - mPreX1));
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.android.map.MapGestureDetector.OnGestureListener#
	 * onPinchPointersUp (android.view.MotionEvent)
	 */
	@Override
	public boolean onPinchPointersUp(MotionEvent event0) {
		mMap.setInteracting(false);
		float x1 = event0.getX(0);
		float y1 = event0.getY(0);
		float x2 = event0.getX(1);
		float y2 = event0.getY(1);
		float factor = getFactor(x1, y1, x2, y2);
		mMap.stopPinch(x1, y1, x2, y2, factor);
		// Cleared only after the final factor is taken, so stopPinch still gets the last
		// incremental factor.
		mFromWH = Float.NaN;
		mFromDegree = Double.NaN;
		CalloutPopupWindow.update(mMap);

		reshowCallout();
		if (mMap.showMagnifierOnLongPress) {
			mMap.hideMagnifier();
			mShowMagnifier = false;
		}
		return true;
	}

	/**
	 * 
	 * GetPinchZoomMode will determine the mode base on the shape. Determine the
	 * mode base on the shape. if the current line is short, then neither zoom
	 * nor rotate. Otherwise we determine whether it is zoom only or zoom with
	 * rotate
	 * 
	 * @return true for zoom only, false otherwise
	 */
	private boolean getPinchZoomMode(float x1, float y1, float x2, float y2) {
		// Returns true for zoom only. When both fingers moved less than 5 px, it returns false and
		// leaves the mode undetected, so the next move tries again.
		boolean result = false;
		// determine the shape of current two pointers
		int fl = (int) Math.sqrt((y1 - preY1) * (y1 - preY1) + (x1 - mPreX1)
				* (x1 - mPreX1));
		int sl = (int) Math.sqrt((y2 - preY2) * (y2 - preY2) + (x2 - preX2)
				* (x2 - preX2));

		// no mPan or zoom, so do nothing
		if (fl < SENSITIVITY_TOLERANCE_INPIXEL
				&& sl < SENSITIVITY_TOLERANCE_INPIXEL)
			result = false;
		else {
			// fa is the angle of current one pointer to previous motion
			double fa = Math.toDegrees(Math.atan2(y1 - preY1, x1 - mPreX1));
			// Angles are folded into 0..180 so that motion in either direction along a line
			// compares equal. For example, -90 becomes 90.
			if (fa < 0)
				fa += 180;
			// sa is the angle of current the other pointer the previous motion
			double sa = Math.toDegrees(Math.atan2(y2 - preY2, x2 - preX2));
			if (sa < 0)
				sa += 180;

			// ma is the angle of ongoing
			if (mDegree < 0)
				mDegree += 180;

			// check if zoom or not base on the angle
			// case 1: one pointer is stand still, zoom only
			if (fl == 0
					&& (Math.abs(sa - mDegree) < PINCH_ZOOM_TOLERANECE_INDEGREE))
				result = true;
			else if (sl == 0
					&& (Math.abs(fa - mDegree) < PINCH_ZOOM_TOLERANECE_INDEGREE))
				result = true;
			// case 2, both pointers are moving towards around same angle,
			// 2A: near parallel, zoom only;
			// 2B: difference are large, zoom with rotation
			else if ((Math.abs(sa - mDegree) < PINCH_ZOOM_TOLERANECE_INDEGREE)
					&& ((Math.abs(fa - mDegree) < PINCH_ZOOM_TOLERANECE_INDEGREE)))
				result = true;
			else
				result = false;

			mPinchModeDetected = true;
		}

		return result;

	}

	/**
	 * GetDegree will return the degree from origin
	 */
	private double getDegree(float x1, float y1, float x2, float y2) {
		// Returns the previous angle minus the current one and records the current one. The first
		// call after a reset returns 0. For example, 30 then 40 degrees gives -10.
		double currentAngle = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
		double diff = 0.0;
		if (!Double.isNaN(mFromDegree)) {
			diff = mFromDegree - currentAngle;
		}
		mFromDegree = currentAngle;
		return diff;
	}

	/**
	 * return the factor from origin
	 */
	private float getFactor(float x1, float y1, float x2, float y2) {
		// Records the new distance on every call, so consecutive factors multiply to the total
		// change.
		float dx = Math.abs(x2 - x1);
		float dy = Math.abs(y2 - y1);

		float newDist = (float) Math.sqrt(dx * dx + dy * dy);
		float factor = 1.0f;
		if (!Float.isNaN(mFromWH)) {
			factor = newDist / mFromWH;
		}
		mFromWH = newDist;
		return factor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.android.map.MapGestureDetector.OnGestureListener#onDoubleTap
	 * (android.view.MotionEvent)
	 */
	@Override
	public boolean onDoubleTap(MotionEvent point) {

		mMap.setInteracting(false);
		mMap.zoomin(point.getX(), point.getY(), true);

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.android.map.MapGestureDetector.OnGestureListener#
	 * onMultiPointersSingleTap (android.view.MotionEvent)
	 */
	@Override
	public void onMultiPointersSingleTap(MotionEvent point) {
		mMap.setInteracting(false);
		mMap.zoomout();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.esri.android.map.MapGestureDetector.OnGestureListener#onLongPress(android
	 * .view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent point) {
		// Priority order: a long-press listener that returns true consumes the press, then the
		// magnifier, then starting a callout drag.
		mDraggingcallout = false;
		if ((mMap.onLongPressListener != null)
				&& (mMap.onLongPressListener.onLongPress(point.getX(), point
						.getY()))) {
		} else if (mMap.showMagnifierOnLongPress) {
			mShowMagnifier = true;
			mMap.showMagnifierAt(point.getX(), point.getY());
		} else {
			if (CalloutPopupWindow.onLongPress(point)) {
				mDraggingcallout = true;
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.esri.android.map.MapGestureDetector.OnGestureListener#onLongPressUp
	 * (android.view.MotionEvent)
	 */
	@Override
	public boolean onLongPressUp(MotionEvent point) {

		if (mMap.showMagnifierOnLongPress) {
			mMap.hideMagnifier();
			mShowMagnifier = false;

		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.esri.android.map.MapGestureDetector.OnGestureListener#onSingleTap(android
	 * .view.MotionEvent)
	 */
	@Override
	public boolean onSingleTap(MotionEvent point) {

		if (mMap.onSingleTapListener != null) {
			mMap.onSingleTapListener.onSingleTap(point.getX(), point.getY());
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.esri.android.map.MapGestureDetector.OnGestureListener#onFling
	 * (android.view.MotionEvent, android.view.MotionEvent)
	 */
	@Override
	public boolean onFling(MotionEvent point1, MotionEvent point2,
			float velocityX, float velocityY) {
		mMap.setInteracting(false);
		mMap.fling(point1, point2, velocityX, velocityY, true);

		return true;
	}

	@Override
	public boolean onDoubleTapDrag(MotionEvent event0, MotionEvent event1) {
		if (mMap != null && mMap.isAllowOneFingerZoom()) {
			// The vertical drift is measured as a share of the screen height. Under 2% stops the
			// zoom; for example, on a 1200-px screen that is about 24 px. A 300-px drag gives
			// 0.25, which becomes 1.025.
			float fingerDistance = event1.getY(0) - event0.getY(0);
			float factor = fingerDistance / mScreenHeight;
			if (Math.abs(factor) > 0.02f) {
				factor = clampFloat(factor, MIN_DOUBLE_TAP_ZOOM_FACTOR,
						MAX_DOUBLE_TAP_ZOOM_FACTOR);
				factor = factor / 10;
				factor += 1f;
				mDoubleTapZoomFactor = factor;
				// The timer is started once per drag and ticks every 16 ms. Later drag events only
				// replace mDoubleTapZoomFactor, which the next tick picks up.
				if (!mDoubleTapZoomStarted) {
					mDoubleTapZoomStarted = true;
					mDoubleTapZoomDidHappen = true;
					hideCalloutDuringGesture();
					mMap.setInteracting(true);
					if (mTimer == null) {
						mTimer = new Timer();
					}
					mTimer.schedule(new DoubleTapZoomTimerTask(this), 0, 16);
				}
			} else {
				stopDoubleTapZoom();
			}
		}
		return false;

	}

	@Override
	public boolean onDoubleTapDragUp(MotionEvent point) {
		stopDoubleTapZoom();
		// If no drag zoom happened, releasing the finger counts as an ordinary double tap.
		if (!mDoubleTapZoomDidHappen) {
			return onDoubleTap(point);
		} else {
			mDoubleTapZoomDidHappen = false;
			return true;
		}
	}

	private float clampFloat(float num, float min, float max) {
		return (num < min) ? min : (num > max) ? max : num;
	}

	private void stopDoubleTapZoom() {
		if (mTimer != null) {
			// A cancelled Timer cannot take new tasks, so it is dropped and a new one is created
			// on the next start.
			mTimer.cancel();
			mTimer = null;
		}
		mDoubleTapZoomStarted = false;
		mMap.setInteracting(false);
		reshowCallout();
	}

	// Hide and store callout if it is visible
	// because this is called at the start of a
	// gesture.
	private void hideCalloutDuringGesture() {
		// The flag is set only when a callout was visible, so reshowCallout never shows one that
		// was hidden before the gesture.
		if (mMap.getCallout().isShowing()) {
			mMap.getCallout().hide();
			mReShowCallout = true;
		}
	}

	// Re-show the callout if it was hidden
	// because this is called at the end of a
	// gesture.

	private void reshowCallout() {
		if (mReShowCallout) {
			mMap.getCallout().show();
			mReShowCallout = false;
		}
	}
}
