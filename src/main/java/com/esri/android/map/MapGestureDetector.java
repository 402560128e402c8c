/*
 * Routes each touch event either to Android's GestureDetector or to its own pinch and
 * post-long-press handling, and reports the results to one OnGestureListener. A down resets the
 * gesture flags and remembers the event. A second pointer cancels the detector's gesture and
 * starts a pinch, which ends with the final up or a cancel. While pinching, moves feed
 * onPinchPointersMove, and after a long press they are reported as drags directly. Otherwise moves
 * go to the detector, whose scroll callback turns them into drags from mPrevious. mPrevious and
 * mDoubleTapDown are copies made with MotionEvent.obtain, so they outlive the events passed in.
 */
package com.esri.android.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns the touch events of a map into its gestures: taps, double taps (and the drag of a double
 * tap's second finger), long presses, one-finger drags and flings through Android's
 * GestureDetector, two-finger pinches and taps from the pointer events themselves.
 */
public class MapGestureDetector {

	/**
	 * The gestures of a map. A drag reports the previously reported and the current event; a double tap is
	 * reported by onDoubleTapDragUp when its second finger lifts.
	 */
	public interface OnGestureListener {
		boolean onDragPointerMove(MotionEvent previous, MotionEvent current);

		boolean onDragPointerUp(MotionEvent previous, MotionEvent up);

		boolean onPinchPointersDown(MotionEvent event);

		boolean onPinchPointersMove(MotionEvent event);

		boolean onPinchPointersUp(MotionEvent event);

		boolean onDoubleTap(MotionEvent event);

		void onMultiPointersSingleTap(MotionEvent event);

		void onLongPress(MotionEvent event);

		boolean onLongPressUp(MotionEvent event);

		boolean onSingleTap(MotionEvent event);

		boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY);

		boolean onDoubleTapDrag(MotionEvent down, MotionEvent current);

		boolean onDoubleTapDragUp(MotionEvent up);
	}

	private final OnGestureListener mListener;
	private final GestureDetector mDetector;
	private final int mTouchSlop;
	private final int mTapTimeout;
	private MotionEvent mPrevious;
	/**
	 * Copy of a double tap's second down. While it is set, moves are reported as double-tap drags
	 * and onScroll reports no drags; the up clears it.
	 */
	private MotionEvent mDoubleTapDown;
	private boolean mDragging;
	private boolean mFlung;
	private boolean mLongPressed;
	private boolean mPinching;
	/**
	 * Set once either pinch finger has moved more than the touch slop from where it went down. A
	 * pinch that never moves and lifts within the tap timeout counts as a two-finger tap.
	 */
	private boolean mPinchMoved;
	private long mPinchDownTime;
	private float mPinchX0, mPinchY0, mPinchX1, mPinchY1;

	public MapGestureDetector(Context context, OnGestureListener listener) {
		mListener = listener;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mTapTimeout = ViewConfiguration.getDoubleTapTimeout();
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return mListener.onSingleTap(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				mDoubleTapDown = MotionEvent.obtain(e);
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				if (mDoubleTapDown == null)
					return false;
				if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
					mListener.onDoubleTapDrag(mDoubleTapDown, e);
				} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
					mDoubleTapDown.recycle();
					mDoubleTapDown = null;
					mListener.onDoubleTapDragUp(e);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				mLongPressed = true;
				mListener.onLongPress(e);
			}

			@Override
			public boolean onScroll(MotionEvent down, MotionEvent current, float distanceX, float distanceY) {
				// No drag is reported during a double-tap drag or before any down was remembered.
				if (mDoubleTapDown != null || mPrevious == null)
					return false;
				mDragging = true;
				boolean handled = mListener.onDragPointerMove(mPrevious, current);
				// Each reported move becomes the previous event of the next report, so a drag
				// arrives as consecutive steps, not as offsets from the down.
				remember(current);
				return handled;
			}

			@Override
			public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
				mFlung = true;
				return mListener.onFling(down, up, velocityX, velocityY);
			}
		});
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDragging = mFlung = mLongPressed = mPinching = false;
			mDoubleTapDown = null;
			remember(event);
			mDetector.onTouchEvent(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!mPinching && event.getPointerCount() == 2) {
				// A second finger ends the one-finger gesture and starts a pinch.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				mDetector.onTouchEvent(cancel);
				cancel.recycle();
				mPinching = true;
				mPinchMoved = false;
				mPinchDownTime = event.getEventTime();
				mPinchX0 = event.getX(0);
				mPinchY0 = event.getY(0);
				mPinchX1 = event.getX(1);
				mPinchY1 = event.getY(1);
				mListener.onPinchPointersDown(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPinching) {
				if (event.getPointerCount() >= 2) {
					// The |= keeps the flag set once either finger has passed the slop; each
					// distance is measured from that finger's down position.
					mPinchMoved |= Math.hypot(event.getX(0) - mPinchX0, event.getY(0) - mPinchY0) > mTouchSlop
							|| Math.hypot(event.getX(1) - mPinchX1, event.getY(1) - mPinchY1) > mTouchSlop;
					mListener.onPinchPointersMove(event);
				}
			} else if (mLongPressed) {
				// After a long press the finger drags whatever the press started.
				if (mPrevious != null && (mDragging || Math.hypot(event.getX() - mPrevious.getX(),
						event.getY() - mPrevious.getY()) > 0)) {
					mDragging = true;
					mListener.onDragPointerMove(mPrevious, event);
					remember(event);
				}
			} else {
				mDetector.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Only the first finger lifted from a two-finger pinch ends it and can make a tap;
			// pointer ups while more fingers are down are ignored.
			if (mPinching && event.getPointerCount() == 2) {
				mListener.onPinchPointersUp(event);
				// E.g. with a timeout of 300 ms, fingers down at 1000 ms and one lifted at 1200 ms
				// without passing the slop gives onMultiPointersSingleTap after onPinchPointersUp.
				if (!mPinchMoved && event.getEventTime() - mPinchDownTime < mTapTimeout) {
					mListener.onMultiPointersSingleTap(event);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mPinching) {
				mPinching = false;
			} else if (mLongPressed) {
				if (mDragging)
					mListener.onDragPointerUp(mPrevious, event);
				else
					mListener.onLongPressUp(event);
			} else {
				mDetector.onTouchEvent(event);
				// A drag that ends in a fling is reported through onFling only, so onDragPointerUp
				// goes out only for drags that stop without one.
				if (mDragging && !mFlung && mPrevious != null)
					mListener.onDragPointerUp(mPrevious, event);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDetector.onTouchEvent(event);
			mPinching = false;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Keeps the event a drag is next reported from: the finger's down, then each reported move.
	 */
	private void remember(MotionEvent event) {
		if (mPrevious != null)
			mPrevious.recycle();
		mPrevious = MotionEvent.obtain(event);
	}
}
