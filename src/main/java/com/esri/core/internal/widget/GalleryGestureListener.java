/*
 * Turns gestures detected on a ViewGallery into gallery actions. Taps and presses go to the
 * listeners stored on the gallery, while horizontal flings and scrolls switch to the next or
 * previous child with slide animations. It reads the gallery's package-private listener fields
 * directly.
 */
package com.esri.core.internal.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ViewGallery gallery;

	GalleryGestureListener(ViewGallery gallery) {
		this.gallery = gallery;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// ViewGallery.onTouchEvent returns this value, and true keeps the rest of the gesture
		// coming to the detector.
		return true;
	}

	public void onLongPress(MotionEvent e) {
		if (gallery.onLongPressListener != null) {
			gallery.onLongPressListener.execute(e);
		}
	}


	public void onShowPress(MotionEvent e) {
		if (gallery.onShowPressListener != null) {
			gallery.onShowPressListener.execute(e);
		}
	}

	public boolean onDoubleTap(MotionEvent e) {
		if (gallery.onDoubleTapListener != null) {
			return gallery.onDoubleTapListener.execute(e);
		}
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (gallery.onSingleTapListener != null) {				
			return gallery.onSingleTapListener.execute(e);
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (gallery.getChildCount() < 2)
			return false;
		else
			return manageAnim(e1.getX() - e2.getX());
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (gallery.getChildCount() < 2)
			return false;// one popup so no scrolling

		// Scroll steps of 10 pixels or less either way are ignored. A larger step can change the
		// page on each scroll event, but manageAnim drops requests while an animation is still
		// running.
		if (distanceX > 10.0f || distanceX < -10.0f) {
			manageAnim(distanceX);
		}
		return true;
	}

	private boolean manageAnim(float x) {
		// only start a new transition when no animation is running
		if (gallery.getInAnimation() == null || gallery.getOutAnimation() == null
				|| gallery.getInAnimation().hasEnded()
				&& gallery.getOutAnimation().hasEnded()) {
			// x is the start minus the end (or the scroll distance), so a positive value means the
			// finger moved left and the next view slides in from the right. Zero or a negative
			// value shows the previous view.
			if (x > 0.0) {
				gallery.setInAnimation(gallery.inFromRightAnimation());
				gallery.setOutAnimation(gallery.outToLeftAnimation());
				gallery.showNext();
			} else {
				gallery.setInAnimation(gallery.inFromLeftAnimation());
				gallery.setOutAnimation(gallery.outToRightAnimation());
				gallery.showPrevious();
			}
		}
		return true;
	}
}
